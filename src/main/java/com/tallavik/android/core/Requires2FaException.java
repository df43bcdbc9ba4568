/*
 * Checked exception that carries the details of a two-factor challenge. It is Parcelable so it can
 * be passed between Android components. One constructor parses a server reply, a JSON wrapper
 * whose message field holds XML. It pulls out transaction, phone, authenticator and recovery data,
 * and skips any piece that is missing. Another constructor copies the same data from an
 * SSILoginResponse. The parcel constructor and writeToParcel must handle the fields in the same
 * order.
 */
package com.tallavik.android.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tallavik.android.core.cop.SSILoginResponse;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Requires2FaException extends Exception implements Parcelable{
    /**
     * Shadows Throwable's message. getMessage returns this field, which only the XML and parcel
     * paths set; the string passed to super is never returned.
     */
    private String message;

    private int remainingCodes;

    /**
     * Holds TYPE_PHONE or TYPE_AUTHENTICATOR. It is public and mutable, and defaults to
     * TYPE_PHONE.
     */
    public int type = 0;

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_AUTHENTICATOR = 1;

    private String transactionId;
    private String phone;
    private String email;
    private String phoneGeneratedId;
    private String authGenerateId;
    private boolean hasBackupTFASMS;
    private boolean hasBackupTFAAUTH;

    private String authId;
    private long timestamp;

    /**
     * The raw response goes to super before the JSON step. If the response is not JSON with a
     * message field, the original string is parsed as XML instead.
     */
    public Requires2FaException(String response, String email){
        super(response);

        try {
            JSONObject json = new JSONObject(response);
            response = new String(json.getString("message").getBytes("UTF8"));
        }catch(Exception ex){
            Log.e("exceptionCaught", "exception:" + ex.getMessage());
        }

        this.email = email;

        SAXBuilder builder = new SAXBuilder();
        // never resolve external entities from the server response
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });

        try {
            Document document = builder.build(new StringReader(response));
            Element root = document.getRootElement();

            // Timestamp is read before Message, so a missing or non-numeric Timestamp also leaves
            // message null. That in turn makes the type below fall back to phone.
            try {
                Element status = root.getChild("RequestStatus");
                timestamp = Long.parseLong(status.getChild("Timestamp").getText());
                this.message = status.getChild("Message").getText();

            } catch (Exception ex) {
                //ignore timestamp or message not found on response..
            }

            // Tries transaction id plus tfa/method/phone first. If any step is missing, it falls
            // back to the alias of the first tfa-methods entry. transactionId may already be set
            // when only the phone lookup failed.
            try {
                transactionId = root.getChild("auth-opts").getChild("transaction").getChild("id").getText();
                phone = root.getChild("auth-opts").getChild("tfa").getChild("method").getChild("phone").getText();
            } catch (Exception exa) {
                try {
                    phone = root.getChild("auth-opts").getChild("tfa-methods").getChild("method").getChild("alias").getText();
                } catch (Exception exday) {//ignore
                }
            }

            // Stays 0 when the recovery data is absent or is not a number.
            try {remainingCodes = Integer.parseInt(root.getChild("auth-opts").getChild("recovery").getChild("remaining_codes").getText());} catch (Exception ex) { }

            try {authId = root.getChild("auth-opts").getChild("authenticator").getChild("auth_id").getText();
            } catch (Exception ex) {
            }

            // The type depends only on whether the message text contains "authenticator". For
            // example, a null message gives TYPE_PHONE.
            this.type = this.message != null && this.message.contains("authenticator") ? Requires2FaException.TYPE_AUTHENTICATOR : Requires2FaException.TYPE_PHONE;

            System.out.print("");

            try{
                // Scans every method entry, so a phone entry here overwrites any phone set above.
                // An exception on any entry stops the loop, but flags set by earlier entries
                // remain.
                for(Element ele : root.getChild("auth-opts").getChild("tfa-methods").getChildren("method")){
                    String type = ele.getChild("type").getText();

                    if(type.equalsIgnoreCase("authenticator")){
                        hasBackupTFAAUTH = true;
                        authGenerateId = ele.getChild("id").getText();
                    }

                    if(type.equalsIgnoreCase("phone")){
                        hasBackupTFASMS = true;
                        phone = ele.getChild("alias").getText();
                        phoneGeneratedId = ele.getChild("id").getText();
                    }
                }
            }catch(Exception ex){
                Log.e("exceptionCaught", "exception:" + ex.getMessage());
            }

        } catch (JDOMException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (IOException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

    }

    /**
     * Here the type follows whether transactionId is present rather than the message text: a null
     * id means TYPE_AUTHENTICATOR. Each backup flag is true when its generated id is non-null.
     * Message and timestamp stay unset.
     */
    public Requires2FaException(SSILoginResponse response){
        transactionId = response.transactionId;
        authId = response.authId;
        authGenerateId = response.getGeneratedAuthId();
        phoneGeneratedId = response.getGeneratedPhoneId();

        remainingCodes = response.getRemainingCodes();
        phone = response.phone;
        email = response.email;

        if(response.transactionId!=null){
            this.type = TYPE_PHONE;
        }else{
            this.type = TYPE_AUTHENTICATOR;
        }

        hasBackupTFASMS = phoneGeneratedId !=null;
        hasBackupTFAAUTH = authGenerateId !=null;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other would misread every field after the change.
     */
    protected Requires2FaException(Parcel in) {

        type = in.readInt();
        remainingCodes = in.readInt();
        timestamp = in.readLong();
        this.message = in.readString();
        this.phoneGeneratedId = in.readString();
        this.authGenerateId = in.readString();
        this.phone = in.readString();
        this.transactionId = in.readString();
        this.authId = in.readString();
        this.email = in.readString();
        // Booleans travel as single bytes, with any non-zero value meaning true.
        this.hasBackupTFAAUTH = in.readByte() != 0;
        this.hasBackupTFASMS = in.readByte() != 0;
    }

    @Override
    public String getMessage(){
        return message;
    }

    public int getRemainingCodes() {
        return remainingCodes;
    }

    public String getPhone() {
        return phone;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAuthId(){
        return authId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getEmail() {
        return email;
    }

    public boolean hasBackupTFAAUTH() {
        return hasBackupTFAAUTH;
    }

    public boolean hasBackupTFASMS() {
        return hasBackupTFASMS;
    }

    public String getPhoneGeneratedId() {
        return phoneGeneratedId;
    }

    public String getAuthGenerateId() {
        return authGenerateId;
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.remainingCodes);
        dest.writeLong(this.timestamp);
        dest.writeString(this.message);
        dest.writeString(this.phoneGeneratedId);
        dest.writeString(this.authGenerateId);
        dest.writeString(this.phone);
        dest.writeString(this.transactionId);
        dest.writeString(this.authId);
        dest.writeString(this.email);
        dest.writeByte((byte) (this.hasBackupTFAAUTH ? 1 : 0));
        dest.writeByte((byte) (this.hasBackupTFASMS ? 1 : 0));
    }

    /**
     * Parcelable needs this field to rebuild instances; createFromParcel delegates to the parcel
     * constructor.
     */
    public static final Creator<Requires2FaException> CREATOR = new Creator<Requires2FaException>() {
        @Override
        public Requires2FaException createFromParcel(Parcel in) {
            return new Requires2FaException(in);
        }

        @Override
        public Requires2FaException[] newArray(int size) {
            return new Requires2FaException[size];
        }
    };
}
