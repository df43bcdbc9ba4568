/*
 * Builds and sends the XML body that updates a user's account data on the server, plus two static
 * calls that add or remove a login email. The constructor turns each field the UserDataV7 reports
 * as present into a tag inside a COP/User envelope with the user's ID and Token, and stores the
 * text in m_request. Execute then sends it through the base class's ExecuteRequest to the URL from
 * GetUrl and parses the reply into m_response. The static email methods build their own envelope
 * and post it directly without going through m_request or Execute.
 */
package com.tallavik.android.core.cop;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PutUserDataRequestV7 extends CopRequest
{
    /**
     * Created in the constructor, so GetResponse never returns null, even before Execute runs.
     */
    private CopResponse m_response;
    public PutUserDataRequestV7(IRazerUser user, String currentPassword, String newPassword, UserDataV7 userItem)
    {

        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n")
                .append("  <User>\n")
                .append("    ").append(BuildTag("ID", user.GetId()))
                .append("    ").append(BuildTag("Token", user.GetToken()));

        // Passwords are sent only when both are non-empty and differ; new-password is written
        // before password.
        if (!TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(newPassword) &&
             !TextUtils.equals(currentPassword, newPassword))
        {
            if (!TextUtils.isEmpty(newPassword)){
                sb.append("    ").append(BuildTag("new-password", newPassword));
            }
            if (!TextUtils.isEmpty(currentPassword))
                sb.append("    ").append(BuildTag("password", currentPassword));
        }

        if (userItem.HasRazerId())
            sb.append("    ").append(BuildTag("razer-id", userItem.GetRazerId()));

        if (userItem.HasLastName())
            sb.append("    ").append(BuildTag("LastName", userItem.GetLastName()));

        if (userItem.HasFirstName())
            sb.append("    ").append(BuildTag("FirstName", userItem.GetFirstName()));

        if (userItem.HasNickname())
            sb.append("    ").append(BuildTag("Nickname", userItem.GetNickname()));

        if (userItem.HasCity())
            sb.append("    ").append(BuildTag("City", userItem.GetCity()));

        if (userItem.HasCountry())
            sb.append("    ").append(BuildTag("Country", userItem.GetCountry()));

        // The enum constant's name is sent as it stands, with its case kept.
        if (userItem.HasGender())
            sb.append("    ").append(BuildTag("Gender", userItem.GetGender().name()));

        if (userItem.HasBirthdate())
        {
            // The calendar uses the device's default time zone, so the birth date is split into
            // local year, month and day.
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(userItem.GetBirthdate());

            sb.append("    ").append(BuildTag("BirthYear", gc.get(GregorianCalendar.YEAR)))
                    .append("    ").append(BuildTag("BirthMonth", gc.get(GregorianCalendar.MONTH)+1))
                    .append("    ").append(BuildTag("BirthDay", gc.get(GregorianCalendar.DAY_OF_MONTH)));
        }

        // The wrapper opens if any one of the four fitness values is set, and then the three flag
        // tags are always written inside it as 1 or 0.
        if (userItem.HasWeight() || userItem.HasHeight() || userItem.HasWeightFitnessUnit()|| userItem.HasHeightFitnessUnit())
        {
            sb.append("    <fitnessInfo>\n");

            if (userItem.HasWeight())
            {
                sb.append("      ").append(BuildTag("weight", userItem.GetWeight()));
            }

            if (userItem.HasHeight())
            {
                sb.append("      ").append(BuildTag("height", userItem.GetHeight()));
            }

            if (userItem.HasWeightFitnessUnit())
            {
                sb.append("      ").append(BuildTag("unit-weight", userItem.GetWeightFitnessUnit().name().toLowerCase(Locale.US)));
            }

            if (userItem.HasHeightFitnessUnit())
            {
                sb.append("      ").append(BuildTag("unit-height", userItem.GetHeightFitnessUnit().name().toLowerCase(Locale.US)));
            }

            // Time zone is sent only inside the fitness block, so a time zone with no weight,
            // height or unit set is not sent.
            if (userItem.HasTimezone())
            {
                sb.append("      ").append(BuildTag("time-zone", userItem.GetTimezone()));
            }

            sb.append("      ").append(BuildTag("push-notifications", userItem.IsPushNotificationEnabled() ? "1" : "0"));

            sb.append("      ").append(BuildTag("automatic-time-zone", userItem.IsAutoTimezoneEnabled() ? "1" : "0"));

            sb.append("      ").append(BuildTag("automatic-location", userItem.IsAutoLocationEnabled() ? "1" : "0"));

            sb.append("    </fitnessInfo>\n");
        }

        if (userItem.HasLanguage())
            sb.append("    ").append(BuildTag("Language", userItem.GetLanguage().GetCopValue()));

        if (userItem.HasLocale())
            sb.append("    ").append(BuildTag("Locale", userItem.GetLocale()));

        // Adds its own indent and newline, unlike the BuildTag lines.
        if (userItem.HasAvatar())
            sb.append(BuildAvatarString(userItem.GetAvatar()));

        if (userItem.HasAboutMe())
            sb.append("    ").append(BuildTag("AboutMe", userItem.GetAboutMe()));

        sb.append("  </User>\n")
                .append("  <ServiceCode>").append(String.format(Locale.ENGLISH,"%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n")
                .append("</COP>\n");

        m_request = sb.toString();
        m_response = new CopResponse();
    }

    @Override
    protected String GetUrl()
    {
        return CopRequest.URL.concat("/7/user/post");
    }

    /**
     * Adds newEmail as a primary login by posting a hand-built envelope, and returns what
     * rawPostRawUrl returns for the expected status 200.
     */
    public static String postEmailChange(IRazerUser user, String newEmail) throws WSException, UsageException, UnauthorizedException, IOException
    {
        String userId = "    <ID>"+user.GetId()+"</ID>";
        String token = "    <Token>"+user.GetToken()+"</Token>";
        // Only the email is HTML-encoded. This string also carries the closing login tag for the
        // opening tag added below.
        String login = "<email>"+TextUtils.htmlEncode(newEmail)+"</email><method>add</method><primary>1</primary></login>";
        String copData = "<COP>\n" +
                "  <User>\n" +
                userId +
                token +
                "    <login>" +
                login+
                "  </User>\n" +
                "  <ServiceCode>" +
                String.format(Locale.ENGLISH,"%04d", SynapseSDK.GetInstance().GetServiceCode()) +
                "</ServiceCode>\n" +
                "</COP>\n";
        return ApiRequestHelper.rawPostRawUrl(URL.concat("/7/user/post"), 200, copData, false, null);
    }

    /**
     * Same envelope as postEmailChange, but with method remove and no primary flag.
     */
    public static String postRemoveEmail(IRazerUser user, String removeEmail) throws WSException, UsageException, UnauthorizedException, IOException
    {
        String userId = "    <ID>"+user.GetId()+"</ID>";
        String token = "    <Token>"+user.GetToken()+"</Token>";
        String login = "<email>"+TextUtils.htmlEncode(removeEmail)+"</email><method>remove</method></login>";
        String copData = "<COP>\n" +
                "  <User>\n" +
                userId +
                token +
                "    <login>" +
                login+
                "  </User>\n" +
                "  <ServiceCode>" +
                String.format(Locale.ENGLISH,"%04d", SynapseSDK.GetInstance().GetServiceCode()) +
                "</ServiceCode>\n" +
                "</COP>\n";
        return ApiRequestHelper.rawPostRawUrl(URL.concat("/7/user/post"), 200, copData, false, null);
    }

    /**
     * Returns true only when the reply parses and reports success. An IOException propagates to
     * the caller. Any other exception is logged and gives false, leaving m_response as the parse
     * left it.
     */
    public boolean Execute() throws IOException
    {
        boolean ret = false;
        try
        {
            String rawData = ExecuteRequest();
            m_response.Parse(rawData);
            ret = m_response.IsSucces();

        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            Logger.e("PutUserDataRequest", "Execute failed", e);
        }

        return ret;
    }

    public CopResponse GetResponse()
    {
        return m_response;
    }

    private String BuildAvatarString(Bitmap newAvatar)
    {
        if (newAvatar == null)
            return "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        newAvatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT breaks the output into lines, so the Avatar text contains newlines.
        String base64imageBytes = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        StringBuilder sb = new StringBuilder();
        sb.append("    <Avatar>").append(base64imageBytes).append("</Avatar>\n");
        return sb.toString();
    }


}
