package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * The UserDataV7 class holds the profile information of a single user.
 */
public class UserDataV7
{
    /**
     * The field name for RazerId. Used when throwing a RazerArgumentException for a bad value.
     */
    public static final String FIELD_RAZER_ID = "UserData RazerId";

    /**
     * The field name for First name. Used when throwing a RazerArgumentException for a bad value.
     */
    public static final String FIELD_FIRST_NAME = "UserData First Name";

    /**
     * The field name for Last name. Used when throwing a RazerArgumentException for a bad value.
     */
    public static final String FIELD_LAST_NAME = "UserData Last Name";

    /**
     * The field name for Nickname. Used when throwing a RazerArgumentException for a bad value.
     */
    public static final String FIELD_NICKNAME = "UserData Nickname";

    /**
     * The field name for Weight. Used when throwing a RazerArgumentException for a bad value.
     */
    public static final String FIELD_WEIGHT = "UserData Weight";

    /**
     * The field name for Height. Used when throwing a RazerArgumentException for a bad value.
     */
    public static final String FIELD_HEIGHT = "UserData Height";

    /**
     * The field name for Locale. Used when throwing a RazerArgumentException for a bad value.
     */
    public static final String FIELD_LOCALE = "UserData Locale";

    private String m_razerId;
    private String m_firstName;
    private String m_lastName;
    private String m_nickname;
    private Gender m_gender;
    private String m_country;
    private String m_city;
    private String m_timezone;
    private boolean m_pushNotifications;
    private boolean m_autoTimezone;
    private boolean m_autoLocation;
    private Date m_birthdate;
    private float m_height;
    private float m_weight;
    private FitnessUnit m_height_fitnessUnit;
    private FitnessUnit m_weight_fitnessUnit;
    private List<LoginData> m_emailLogins;
    private List<LoginData> m_phoneLogins;
    private String mUUID;
    private Long mRegisteredDated;
    private String m_locale;
    private Language m_language;
    private String m_avatarurl;
    private Bitmap m_avatar;
    private String m_aboutme;
    private String m_rawUserDataXml;

    public UserDataV7()
    {
        ClearGender();
        ClearHeightFitnessUnit();
        ClearWeightFitnessUnit();
        ClearLanguage();

        m_emailLogins = new ArrayList<>();
        m_phoneLogins = new ArrayList<>();
    }

    public void setUUid(String id)
    {
        mUUID = id;
    }

    /**
     * Gets the RazerId for the user.
     *
     * @return The razerId
     */
    public String GetRazerId()
    {
        if (m_razerId == null)
        {
            SAXBuilder builder = new SAXBuilder();
            try
            {
                m_razerId = builder.build(new StringReader(m_rawUserDataXml)).getRootElement().getChild(("User")).getChild("razer-id").getText();
            }
            catch (Exception e)
            {
            }
        }
        return m_razerId;
    }

    /**
     * Determines whether the RazerId has been set.
     *
     * @return <b>true</b> if the RazerId has been set; otherwise <b>false</b>.
     */
    public boolean HasRazerId()
    {
        return !TextUtils.isEmpty(m_razerId);
    }

    /**
     * Clears the current razerId. <seealso cref="HasRazerId"/>
     */
    public void ClearRazerId()
    {
        SetRazerId(null);
    }

    /**
     * Sets the RazerId for the user.
     *
     * @param RazerId The Razer Id to set. An empty value clears the RazerId.
     * @throws RazerArgumentException Thrown when the RazerId is not between 5 and 24 characters.
     */
    public void SetRazerId(String RazerId) throws RazerArgumentException
    {
        if (TextUtils.isEmpty(RazerId))
        {
            m_razerId = null;
            return;
        }
        if (RazerId.length() < 5 || RazerId.length() > 24)
        {
            throw new RazerArgumentException(FIELD_RAZER_ID, "RazerId must be between 5 and 24 characters");
        }
        m_razerId = RazerId;
    }

    /**
     * Gets the Last name for the user.
     *
     * @return The Lastname
     */
    public String GetLastName()
    {
        return m_lastName;
    }

    /**
     * Determines whether the last name has been set.
     *
     * @return <b>true</b> if the last name has been set; otherwise <b>false</b>.
     */
    public boolean HasLastName()
    {
        return !TextUtils.isEmpty(m_lastName);
    }

    /**
     * Clears the current last name. <seealso cref="HasLastName"/>
     */
    public void ClearLastName()
    {
        SetLastName(null);
    }

    /**
     * Sets the last name for the user.
     *
     * @param lastname The last name to set.
     * @throws RazerArgumentException Thrown when setting something with a bad value
     */
    public void SetLastName(String lastname) throws RazerArgumentException
    {
        if (lastname != null && lastname.length() > 255)
        {
            throw new RazerArgumentException(FIELD_LAST_NAME, "Last name must be less than 255 characters");
        }
        m_lastName = lastname;
    }

    /**
     * Gets the First Name for the user.
     *
     * @return The firstName
     */
    public String GetFirstName()
    {
        return m_firstName;
    }

    /**
     * Determines whether the first name has been set.
     *
     * @return <b>true</b> if the first name has been set; otherwise <b>false</b>.
     */
    public boolean HasFirstName()
    {
        return !TextUtils.isEmpty(m_firstName);
    }

    /**
     * Clears the current first name. <seealso cref="HasFirstName"/>
     */
    public void ClearFirstName()
    {
        SetFirstName(null);
    }

    /**
     * Sets the first name for the user.
     *
     * @param firstName The first name to set.
     * @throws RazerArgumentException  Thrown when setting something with a bad value
     */
    public void SetFirstName(String firstName) throws RazerArgumentException
    {
        if (firstName != null && firstName.length() > 255)
        {
            throw new RazerArgumentException(FIELD_FIRST_NAME,"First name must be less than 255 characters");
        }
        m_firstName = firstName;
    }

    /**
     * Gets the Nickname for the user.
     *
     * @return The Nickname
     */
    public String GetNickname()
    {
        return m_nickname;
    }

    /**
     * Determines whether the Nickname has been set.
     *
     * @return <b>true</b> if the Nickname has been set; otherwise <b>false</b>.
     */
    public boolean HasNickname()
    {
        return !TextUtils.isEmpty(m_nickname);
    }

    /**
     * Clears the current Nickname. <seealso cref="HasNickname"/>
     */
    public void ClearNickname()
    {
        SetNickname(null);
    }

    /**
     * Sets the Nickname for the user.
     *
     * @param Nickname The Nickname to set.
     * @throws RazerArgumentException Thrown when setting something with a bad value
     */
    public void SetNickname(String Nickname) throws RazerArgumentException
    {
        if (TextUtils.isEmpty(Nickname))
        {
            m_nickname = null;
            return;
        }
        else if (Nickname.length() < 3 || Nickname.length() > 100)
        {
            throw new RazerArgumentException(FIELD_NICKNAME, "Nickname must be between 3 and 100 characters");
        }
        m_nickname = Nickname;
    }

    /**
     * Gets the Gender for the user.
     *
     * @return The Gender
     */
    public Gender GetGender()
    {
        return m_gender;
    }

    /**
     * Determines whether the Gender has been set.
     *
     * @return <b>true</b> if the Gender has been set; otherwise <b>false</b>.
     */
    public boolean HasGender()
    {
        return (m_gender != Gender.Undefined);
    }

    /**
     * Sets the gender to undefined. <seealso cref="HasGender"/>
     */
    public void ClearGender()
    {
        SetGender(Gender.Undefined);
    }

    /**
     * Sets the Gender for the user.
     *
     * @param gender The Gender to set.
     */
    public void SetGender(Gender gender)
    {
        m_gender = gender;
    }

    /**
     * Gets the City for the user.
     *
     * @return The City
     */
    public String GetCity()
    {
        return m_city;
    }

    /**
     * Determines whether the City has been set.
     *
     * @return <b>true</b> if the City has been set; otherwise <b>false</b>.
     */
    public boolean HasCity()
    {
        return !TextUtils.isEmpty(m_city);
    }

    /**
     * Clears the current City. <seealso cref="HasCity"/>
     */
    public void ClearCity()
    {
        SetCity(null);
    }

    /**
     * Sets the City for the user.
     *
     * @param City The City to set.
     */
    public void SetCity(String City)
    {
        m_city = City;
    }

    /**
     * Gets the Country for the user.
     *
     * @return The Country
     */
    public String GetCountry()
    {
        return m_country;
    }

    /**
     * Determines whether the Country has been set.
     *
     * @return <b>true</b> if the Country has been set; otherwise <b>false</b>.
     */
    public boolean HasCountry()
    {
        return !(TextUtils.isEmpty(m_country));
    }

    /**
     * Clears the current Country. <seealso cref="HasCountry"/>
     */
    public void ClearCountry()
    {
        SetCountry(null);
    }

    /**
     * Sets the Country for the user.
     *
     * @param country The Country to set.
     */
    public void SetCountry(String country)
    {
        m_country = country;
    }

    /**
     * Gets the Time zone for the user.
     *
     * @return The Time zone
     */
    public String GetTimezone()
    {
        return m_timezone;
    }

    /**
     * Determines whether the Time zone has been set.
     *
     * @return <b>true</b> if the Time zone has been set; otherwise <b>false</b>.
     */
    public boolean HasTimezone()
    {
        return !TextUtils.isEmpty(m_timezone);
    }

    /**
     * Clears the current Time zone. <seealso cref="HasTimezone"/>
     */
    public void ClearTimezone()
    {
        SetTimezone(null);
    }

    /**
     * Sets the Time zone for the user.
     *
     * @param timezone The Time zone to set.
     */
    public void SetTimezone(String timezone)
    {
        m_timezone = timezone;
    }

    /**
     * Determines whether of not the user enabled automatic timezone detection
     *
     * @return <b>true</b> if the user enabled automatic time zone detection; otherwise <b>false</b>.
     */
    public boolean IsAutoTimezoneEnabled()
    {
        return m_autoTimezone;
    }

    /**
     * Sets user auto time zone detection
     *
     * @param state if true then user enable automatic time zone dection.
     */
    public void SetAutoTimezone(boolean state)
    {
        m_autoTimezone = state;
    }

    /**
     * Determines whether or not the user enables automatic location detection.
     *
     * @return <b>true</b> if the user enables automatic location detection; otherwise <b>false</b>.
     */
    public boolean IsAutoLocationEnabled()
    {
        return m_autoLocation;
    }

    /**
     * Sets user auto location detection.
     *
     * @param state true if user enable automatic location
     */
    public void SetAutoLocation(boolean state)
    {
        m_autoLocation = state;
    }

    /**
     * Determines whether or not the user enable push notification to this device
     *
     * @return <b>true</b> if the user enable push notification to this device; otherwise <b>false</b>.
     */
    public boolean IsPushNotificationEnabled()
    {
        return m_pushNotifications;
    }

    /**
     * Sets user push notification.
     *
     * @param state true if user enable push notification to this device
     */
    public void SetPushNotification(boolean state)
    {
        m_pushNotifications = state;
    }

    /**
     * Gets the Birthdate for the user.
     *
     * @return The Birthdate
     */
    public Date GetBirthdate()
    {
        return m_birthdate;
    }

    /**
     * Determines whether the Birthdate has been set.
     *
     * @return <b>true</b> if the Birthdate has been set; otherwise <b>false</b>.
     */
    public boolean HasBirthdate()
    {
        return (m_birthdate != null);
    }

    /**
     * Clears the current Birthdate. <seealso cref="HasBirthdate"/>
     */
    public void ClearBirthdate()
    {
        SetBirthdate(null);
    }

    /**
     * Sets the Birthdate for the user. A copy of the given date is stored.
     *
     * @param Birthdate The Birthdate to set.
     */
    public void SetBirthdate(Date Birthdate)
    {
        m_birthdate = (Birthdate == null) ? null : (Date) Birthdate.clone();
    }

    /**
     * Gets the number of Email contacts associated with this user.
     *
     * @return The count of Email contacts.
     */
    public int GetEmailLoginCount()
    {
        return m_emailLogins.size();
    }

    /**
     * Gets the LoginData for the email account at the specified index.
     *
     * @param index The index of the account to retrieve.
     * @return The email account at the specified index.
     */
    public LoginData GetEmailLogin(int index)
    {
        return m_emailLogins.get(index);
    }

    /**
     * @hidden
     */
    public LoginData GetPrimaryEmail()
    {
        LoginData primaryEmail = null;
        for (LoginData loginData : m_emailLogins)
        {
            if (loginData.Primary)
            {
                if (loginData.currentLogin)
                    primaryEmail = loginData;
                if (loginData.Verified)
                    return loginData;
            }
        }
        return primaryEmail;
    }

    public LoginData getFirstPrimaryEmail()
    {

        return GetPrimaryEmail();
    }

    public LoginData getSecondPrimaryEmail()
    {
        for (LoginData loginData : m_emailLogins)
        {
            if (loginData.Primary)
            {
                if (!loginData.currentLogin)
                    return loginData;
            }
        }
        return null;
    }

    /**
     * Add an email login to user data
     *
     * @param address
     * @param verified
     * @param primary
     * @param createdTS
     * @param currentLogin
     * @hidden
     */
    public void AddEmailLogin(String address, boolean verified, boolean primary, long createdTS, boolean currentLogin)
    {
        if (m_emailLogins.size() == 0)
        {
            m_emailLogins.add(new LoginData(address, verified, primary, createdTS, currentLogin));
        }
        else
        {
            // a login created before the current first one goes to the front
            try
            {
                LoginData firstEmail = m_emailLogins.get(0);
                if (createdTS < firstEmail.createdTS)
                {
                    m_emailLogins.add(0, new LoginData(address, verified, primary, createdTS, currentLogin));
                }
                else
                {
                    m_emailLogins.add(new LoginData(address, verified, primary, createdTS, currentLogin));
                }
            }
            catch (Exception ex)
            {
                m_emailLogins.add(new LoginData(address, verified, primary, createdTS, currentLogin));
            }
        }
    }

    /**
     * Gets the number of email phone contacts associated with this user.
     *
     * @return The count of phone contacts.
     */
    public int GetPhoneLoginCount()
    {
        return (m_phoneLogins.size());
    }

    /**
     * Gets the LoginData for the phone account at the specified index.
     *
     * @param index The index of the account to retrieve.
     * @return The phone account at the specified index.
     */
    public LoginData GetPhoneLogin(int index)
    {
        return m_phoneLogins.get(index);
    }

    /**
     * Add a phone login to user data
     *
     * @param number   phone number
     * @param verified tells if the number is verified or not
     * @hidden
     */
    public void AddPhoneLogin(String number, boolean verified)
    {
        m_phoneLogins.add(new LoginData(number, verified));
    }

    /**
     * Get the FitnessUnit for height
     * @return The FitnessUnit
     */
    public FitnessUnit GetHeightFitnessUnit()
    {
        return m_height_fitnessUnit;
    }

    /**
     * Determines whether the fitness unit for height has been set.
     *
     * @return <b>true</b> if the height fitness unit has been set; otherwise <b>false</b>.
     */
    public boolean HasHeightFitnessUnit()
    {
        return m_height_fitnessUnit != FitnessUnit.Undefined;
    }

    /**
     * Clears the the fitness unit for height to "Undefined".
     *
     * @see UserDataV7#HasHeightFitnessUnit()
     */
    public void ClearHeightFitnessUnit()
    {
        SetHeightFitnessUnit(FitnessUnit.Undefined);
    }

    /**
     * Set the fitness unit for height
     *
     * @param unitType The FitnessUnit to set.
     */
    public void SetHeightFitnessUnit(FitnessUnit unitType)
    {
        m_height_fitnessUnit = unitType;

    }

    /**
     * Get the FitnessUnit for weight
     *
     * @return The FitnessUnit
     */
    public FitnessUnit GetWeightFitnessUnit()
    {

        return m_weight_fitnessUnit;
    }

    /**
     * Determines whether the fitness unit for weight has been set.
     *
     * @return <b>true</b> if the weight fitness unit has been set; otherwise <b>false</b>.
     */
    public boolean HasWeightFitnessUnit()
    {
        return m_weight_fitnessUnit != FitnessUnit.Undefined;
    }

    /**
     * Clears the the fitness unit for weight to "Undefined".
     *
     * @see UserDataV7#HasWeightFitnessUnit()
     */
    public void ClearWeightFitnessUnit()
    {
        SetWeightFitnessUnit(FitnessUnit.Undefined);
    }

    /**
     * Set the fitness unit for weight
     *
     * @param unitType The FitnessUnit to set.
     */
    public void SetWeightFitnessUnit(FitnessUnit unitType)
    {
        m_weight_fitnessUnit = unitType;

    }

    /**
     * Gets user height
     *
     * @return user height.
     */
    public float GetHeight()
    {
        return m_height;
    }

    /**
     * Determines whether the height has been set.
     *
     * @return <b>true</b> if the height has been set; otherwise <b>false</b>.
     */
    public boolean HasHeight()
    {
        return m_height > 0;

    }

    /**
     * Clears the the Height to "0".
     *
     * @see UserDataV7#HasHeight()
     */
    public void ClearHeight()
    {
        SetHeight(0);
    }

    /**
     * Sets user height.
     *
     * @param value height value info
     * @throws RazerArgumentException Thrown when setting something with a bad value
     */
    public void SetHeight(float value) throws RazerArgumentException
    {
        if (value < 0)
            throw new RazerArgumentException(FIELD_HEIGHT, "Height cannot be negative");
        m_height = value;
    }

    /**
     * Gets user weight
     *
     * @return user weight.
     */
    public float GetWeight()
    {
        return m_weight;
    }

    /**
     * Determines whether the Weight has been set.
     *
     * @return <b>true</b> if the Weight has been set; otherwise <b>false</b>.
     */
    public boolean HasWeight()
    {
        return m_weight > 0;
    }

    /**
     * Clears the the Weight to "0".
     *
     * @see UserDataV7#HasWeight()
     */
    public void ClearWeight()
    {
        SetWeight(0);
    }

    /**
     * Sets user weight.
     *
     * @param value weight value info
     * @throws RazerArgumentException Thrown when setting something with a bad value
     */
    public void SetWeight(float value) throws RazerArgumentException
    {
        if (value < 0)
            throw new RazerArgumentException(FIELD_WEIGHT, "Weight cannot be negative");
        m_weight = value;
    }

    /**
     * Get user locale info
     *
     * @return user locale info
     */
    public String GetLocale()
    {
        return m_locale;
    }

    /**
     * Determines whether the Locale has been set.
     *
     * @return <b>true</b> if the Locale has been set; otherwise <b>false</b>.
     */
    public boolean HasLocale()
    {
        return !TextUtils.isEmpty(m_locale);
    }

    /**
     * Clears the the Locale to <b>NUll</b>.
     *
     * @see UserDataV7#HasLocale()
     */
    public void ClearLocale()
    {
        SetLocale(null);
    }

    /**
     * Set user locale info
     *
     * @param value user locale info, at most 25 characters
     * @throws RazerArgumentException Thrown when setting something with a bad value
     */
    public void SetLocale(String value) throws RazerArgumentException
    {
        if (value == null)
        {
            m_locale = null;
            return;
        }

        // Validation
        if (value.length() > 25)
        {
            throw new RazerArgumentException(FIELD_LOCALE, "The locale must be less than 26 characters.");
        }
        m_locale = value;
    }

    /**
     * Get user language
     *
     * @return user language
     */
    public Language GetLanguage()
    {
        return m_language;
    }

    /**
     * Determines whether the Language has been set.
     *
     * @return <b>true</b> if the Language has been set; otherwise <b>false</b>.
     */
    public boolean HasLanguage()
    {
        return (m_language != Language.Undefined);
    }

    /**
     * Clears the the Language to "Undefined".
     *
     * @see UserDataV7#HasLanguage()
     */
    public void ClearLanguage()
    {
        SetLanguage(Language.Undefined);
    }

    /**
     * Set user language
     *
     * @param lang user language
     */
    public void SetLanguage(Language lang)
    {
        m_language = lang;
    }

    public String GetAvatarUrl()
    {
        if (m_avatarurl == null)
        {
            SAXBuilder builder = new SAXBuilder();
            try
            {
                m_avatarurl = builder.build(new StringReader(m_rawUserDataXml)).getRootElement().getChild(("User")).getChild("Avatar").getText();
                if (m_avatarurl != null && m_avatarurl.toLowerCase().contains(".gif"))
                {
                    m_avatarurl = null;
                }
            }
            catch (Exception e)
            {
            }
        }
        return m_avatarurl;
    }

    public boolean HasAvatarUrl()
    {
        return !TextUtils.isEmpty(m_avatarurl);
    }

    public void ClearAvatarUrl()
    {
        SetAvatarUrl(null);
    }

    public void SetAvatarUrl(String avatar)
    {
        m_avatarurl = avatar;
    }

    public Bitmap GetAvatar()
    {
        return m_avatar;
    }

    public boolean HasAvatar()
    {
        return m_avatar != null;
    }

    public void ClearAvatar()
    {
        SetAvatar(null);
    }

    /**
     * Sets the user's avatar
     *
     * @param avatar
     */
    public void SetAvatar(Bitmap avatar)
    {
        m_avatar = avatar;
    }

    public String GetAboutMe()
    {
        return m_aboutme;
    }

    public boolean HasAboutMe()
    {
        return !TextUtils.isEmpty(m_aboutme);
    }

    public void ClearAboutMe()
    {
        SetAboutMe(null);
    }

    public void SetAboutMe(String aboutme)
    {
        m_aboutme = aboutme;
    }

    public void SetRawUserData(String xml)
    {
        m_rawUserDataXml = xml;

        SAXBuilder builder = new SAXBuilder();
        Element userElement = null;
        try
        {
            userElement = builder.build(new StringReader(m_rawUserDataXml)).getRootElement().getChild(("User"));
        }
        catch (Exception e)
        {
        }
        if (userElement == null)
        {
            return;
        }

        //UUID from Profile
        if (!TextUtils.isEmpty(userElement.getChildText("ID")))
            mUUID = userElement.getChildText("ID");

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("razer-id")))
                m_razerId = userElement.getChildText("razer-id");
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("LastName")))
                m_lastName = userElement.getChildText("LastName");
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("RegisteredDate")))
                mRegisteredDated = Long.parseLong(userElement.getChildText("RegisteredDate")) * 1000;
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("FirstName")))
                m_firstName = userElement.getChildText("FirstName");
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("Nickname")))
                m_nickname = userElement.getChildText("Nickname");
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("City")))
                m_city = userElement.getChildText("City");
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("Country")))
                m_country = userElement.getChildText("Country");
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("Gender")))
            {
                String genderValue = userElement.getChildText("Gender");
                if ("human".equalsIgnoreCase(genderValue))
                    m_gender = Gender.human;
                else if ("female".equalsIgnoreCase(genderValue))
                    m_gender = Gender.female;
                else if ("male".equalsIgnoreCase(genderValue))
                    m_gender = Gender.male;
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("fitnessInfo") != null && !TextUtils.isEmpty(userElement.getChild("fitnessInfo").getChildText("unit-height")))
            {
                String unitHeightValue = userElement.getChild("fitnessInfo").getChildText("unit-height");
                if ("metric".equalsIgnoreCase(unitHeightValue))
                    m_height_fitnessUnit = FitnessUnit.Metric;
                else if ("imperial".equalsIgnoreCase(unitHeightValue))
                    m_height_fitnessUnit = FitnessUnit.Imperial;
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("fitnessInfo") != null && !TextUtils.isEmpty(userElement.getChild("fitnessInfo").getChildText("unit-weight")))
            {
                String unitWeightValue = userElement.getChild("fitnessInfo").getChildText("unit-weight");
                if ("metric".equalsIgnoreCase(unitWeightValue))
                    m_weight_fitnessUnit = FitnessUnit.Metric;
                else if ("imperial".equalsIgnoreCase(unitWeightValue))
                    m_weight_fitnessUnit = FitnessUnit.Imperial;
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("fitnessInfo") != null && !TextUtils.isEmpty(userElement.getChild("fitnessInfo").getChildText("weight")))
            {
                m_weight = Float.valueOf(userElement.getChild("fitnessInfo").getChildText("weight")).floatValue();
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("fitnessInfo") != null && !TextUtils.isEmpty(userElement.getChild("fitnessInfo").getChildText("height")))
            {
                m_height = Float.valueOf(userElement.getChild("fitnessInfo").getChildText("height")).floatValue();
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
        if (userElement.getChild("fitnessInfo") != null && !TextUtils.isEmpty(userElement.getChild("fitnessInfo").getChildText("time-zone")))
        {
            m_timezone = userElement.getChild("fitnessInfo").getChildText("time-zone");
        }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("fitnessInfo") != null && !TextUtils.isEmpty(userElement.getChild("fitnessInfo").getChildText("push-notifications")))
            {
                int pushNotifyValue = Integer.valueOf(userElement.getChild("fitnessInfo").getChildText("push-notifications")).intValue();
                if (1 == pushNotifyValue)
                    m_pushNotifications = true;
                else
                    m_pushNotifications = false;
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("fitnessInfo") != null && !TextUtils.isEmpty(userElement.getChild("fitnessInfo").getChildText("automatic-time-zone")))
            {
            int autoTZValue = Integer.valueOf(userElement.getChild("fitnessInfo").getChildText("automatic-time-zone")).intValue();
            if (1 == autoTZValue)
                m_autoTimezone = true;
            else
                m_autoTimezone = false;
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("fitnessInfo") != null && !TextUtils.isEmpty(userElement.getChild("fitnessInfo").getChildText("automatic-location")))
            {
            int autoLocationValue = Integer.valueOf(userElement.getChild("fitnessInfo").getChildText("automatic-location")).intValue();
            if (1 == autoLocationValue)
                m_autoLocation = true;
            else
                m_autoLocation = false;
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (!TextUtils.isEmpty(userElement.getChildText("Language")))
            {
                String language = userElement.getChildText("Language");
                if (language.equalsIgnoreCase("de"))
                    SetLanguage(Language.German);
                else if (language.equalsIgnoreCase("en"))
                    SetLanguage(Language.English);
                else if (language.equalsIgnoreCase("es"))
                    SetLanguage(Language.Spanish);
                else if (language.equalsIgnoreCase("fr"))
                    SetLanguage(Language.French);
                else if (language.equalsIgnoreCase("fr-CA"))
                    SetLanguage(Language.FrenchCanadian);
                else if (language.equalsIgnoreCase("ja"))
                    SetLanguage(Language.Japanese);
                else if (language.equalsIgnoreCase("kr"))
                    SetLanguage(Language.Korean);
                else if (language.equalsIgnoreCase("pt-BR"))
                    SetLanguage(Language.Portuguese);
                else if (language.equalsIgnoreCase("ru"))
                    SetLanguage(Language.Russian);
                else if (language.equalsIgnoreCase("zh-CN"))
                    SetLanguage(Language.ChineseSimplified);
                else if (language.equalsIgnoreCase("zh-TW"))
                    SetLanguage(Language.ChineseTraditional);
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }


        try {
            if (userElement.getChild("Locale") != null)
                m_locale = userElement.getChildText("Locale");
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("Avatar") != null)
            {
            m_avatarurl = userElement.getChildText("Avatar");
            if (m_avatarurl != null && (m_avatarurl.toLowerCase().contains(".gif") ))
            {
                m_avatarurl = null;
            }
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if (userElement.getChild("AboutMe") != null)
                m_aboutme = userElement.getChildText("AboutMe");
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if ((userElement.getChild("login") != null) && (userElement.getChild("login").getChild("emails") != null))
            {
                // add email login
                for (Element emailElement : userElement.getChild("login").getChild("emails").getChildren("email"))
                {
                    try {
                        AddEmailLogin(emailElement.getChildText("address"), "verified".equalsIgnoreCase(emailElement.getChildText("status")), "1".equalsIgnoreCase(emailElement.getChildText("primary")), Long.parseLong(emailElement.getChildText("create-ts")), "1".equalsIgnoreCase(emailElement.getChildText("current-login")));
                    }catch (Exception e){
                        Log.e("exceptionCaught","exception:"+e.getMessage());
                    }
                }
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try {
            if ((userElement.getChild("login") != null) && (userElement.getChild("login").getChild("phones") != null))
            {
                // add phone login
                for (Element phoneElement : userElement.getChild("login").getChild("phones").getChildren("phone"))
                {
                    try {
                        AddPhoneLogin(phoneElement.getChildText("number"), "verified".equalsIgnoreCase(phoneElement.getChildText("status")));
                    }catch (Exception e){
                        Log.e("exceptionCaught","exception:"+e.getMessage());
                    }
                }
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }


        try {
            int year = 0, month = 0, day = 0;
            boolean hasDate = false;
            // birthday parsing
            if (!TextUtils.isEmpty(userElement.getChildText("BirthYear")))
            {
                year = Integer.parseInt(userElement.getChildText("BirthYear"));
                hasDate = true;
            }

            if (!TextUtils.isEmpty(userElement.getChildText("BirthMonth")))
            {
                month = Integer.parseInt(userElement.getChildText("BirthMonth")) - 1; // 1-12 in the data, 0-11 in GregorianCalendar
                hasDate = true;
            }

            if (!TextUtils.isEmpty(userElement.getChildText("BirthDay")))
            {
                day = Integer.parseInt(userElement.getChildText("BirthDay"));
                hasDate = true;
            }

            if (hasDate == true)
            {
                m_birthdate = new GregorianCalendar(year, month, day).getTime();
            }
        }catch (Exception e){
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
    }

    public String GetRawUserData()
    {
        return m_rawUserDataXml;
    }

    public String getUUID()
    {
        if (mUUID == null)
        {
            SAXBuilder builder = new SAXBuilder();
            try
            {
                mUUID = builder.build(new StringReader(m_rawUserDataXml)).getRootElement().getChild(("User")).getChild("ID").getText();
            }
            catch (Exception e)
            {
            }
        }
        return mUUID;
    }

    public Long getRegisteredDated()
    {
        return mRegisteredDated;
    }

    public void setRegisteredDated(Long registeredDated)
    {
        mRegisteredDated = registeredDated;
    }
}
