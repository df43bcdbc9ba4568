/*
 * Holds one device certificate: an EC key pair, its CSR, the signed PEM certificate, the subject's
 * common name (kept as uuid) and an expiry date. It is built either from a new key pair and CSR,
 * from a Parcel, or from Base64 and PEM strings stored as AccountManager user data. setSignedCert
 * is the step that parses the certificate and fills in uuid, expiry and the email-verified flag.
 * toBundle writes the same strings back under the keys the account constructor reads, with the
 * expiry moved 45 days earlier by getPaddedExpiry.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CertModel implements Parcelable {
    private String mCsr;
    private KeyPair mKeyPair;
    private String mSignedCert;
    /**
     * Package-private. setSignedCert sets it from the certificate's notAfter date, and the account
     * constructor then replaces it with the stored value.
     */
    Date expiry;

    private String uuid;
    /**
     * Becomes true only when setSignedCert parses a certificate. It is not part of the parcel
     * form, so an instance rebuilt from a Parcel starts with false.
     */
    private boolean emailVerifiedCert = false;

    /**
     * Rebuilds a model from an account's user data. It must run in this order because
     * setSignedCert sets uuid and an expiry that the last step then replaces.
     */
    CertModel(AccountManager accountManager,Account currentUser) {
        //reconstruct a cert
        if(currentUser==null) {
            throw new CustomRuntimeException("come on...");
        }

        // The keys are stored as Base64 strings: the private key in PKCS#8 form and the public key
        // in X.509 form, which is what getBase64Privatekey and getBase64PublicKey produce.
        String priv = accountManager.getUserData(currentUser,"com.tallavik.account.sso.cert.private_key");
        String pub = accountManager.getUserData(currentUser,"com.tallavik.account.sso.cert.public_key");
        // Any decoding or key-spec failure is logged and rethrown as CustomRuntimeException, so no
        // half-built model is returned.
        try {
            KeyFactory kf = KeyFactory.getInstance("EC");
            byte[] pubData = Base64.decode(pub,Base64.DEFAULT);
            byte[] privData = Base64.decode(priv,Base64.DEFAULT);
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(pubData);
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privData);
            PublicKey publicKey = kf.generatePublic(publicKeySpec);
            PrivateKey privateKey = kf.generatePrivate(privateKeySpec);
            CertModel.this.mKeyPair = new KeyPair(publicKey,privateKey);
        }
        catch (Exception e) {
            Log.e("CertModel",Log.getStackTraceString(e));
            throw new CustomRuntimeException(e);
        }

        mCsr = accountManager.getUserData(currentUser,"com.tallavik.account.sso.cert.csr");

        // setSignedCert calls replace on this string, so a missing stored certificate ends in a
        // NullPointerException.
        String signedCert = accountManager.getUserData(currentUser,"com.tallavik.account.sso.cert.signedcert");
        //will set uuid
        setSignedCert(signedCert);

        //now get expiry from accountmanager, overriding the one read from the cert
        String str = accountManager.getUserData(currentUser,"com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY");
        // Long.parseLong throws NumberFormatException when the stored value is missing or not a
        // number.
        expiry = new Date(Long.parseLong(str));

    }

    public static final Creator<CertModel> CREATOR = new Creator<CertModel>() {
        @Override
        public CertModel createFromParcel(Parcel in) {
            return new CertModel(in);
        }

        @Override
        public CertModel[] newArray(int size) {
            return new CertModel[size];
        }
    };

    /**
     * The expiry goes out as getPaddedExpiry's millisecond value. A model read back from these
     * keys therefore has an expiry 45 days before the certificate's notAfter date.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString("com.tallavik.account.uuid",uuid);
        bundle.putString("com.tallavik.account.sso.cert.public_key",getBase64PublicKey());
        bundle.putString("com.tallavik.account.sso.cert.private_key",getBase64Privatekey());
        bundle.putString("com.tallavik.account.sso.cert.signedcert",getSignedCert());
        bundle.putString("com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(getPaddedExpiry()));
        return bundle;
    }

    /**
     * Returns null instead of throwing when no key pair is set, so toBundle can still run.
     */
    String getBase64Privatekey() {
        if(mKeyPair == null) {
            return null;
        }
        PrivateKey priv = mKeyPair.getPrivate();
        String privateBase64Encoded = Base64.encodeToString(priv.getEncoded(),Base64.DEFAULT);
        return privateBase64Encoded;
    }

    /**
     * Unlike the Base64 getters, this method and getPrivateKey do not check for a missing key
     * pair.
     */
    public PublicKey getPublicKey() {
        return mKeyPair.getPublic();
    }

    public PrivateKey getPrivateKey() {
        return mKeyPair.getPrivate();
    }

    String getBase64PublicKey() {
        if(mKeyPair == null) {
            return null;
        }
        PublicKey pub = mKeyPair.getPublic();
        String publicBase64Encoded = Base64.encodeToString(pub.getEncoded(),Base64.DEFAULT);
        return publicBase64Encoded;
    }

    /**
     * Used for a newly generated key. uuid, expiry and the signed certificate stay null until
     * setSignedCert is called.
     */
    CertModel(KeyPair keyPair,String csr) {
        this.mKeyPair = keyPair;
        this.mCsr = csr;
    }

    /**
     * The fields must be read in the same order that writeToParcel writes them.
     */
    CertModel(Parcel in) {
        mCsr = in.readString();
        mKeyPair = (KeyPair) in.readSerializable();
        mSignedCert = in.readString();
        uuid = in.readString();
        expiry = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCsr);
        dest.writeSerializable(mKeyPair);
        dest.writeString(mSignedCert);
        dest.writeString(uuid);
        dest.writeSerializable(expiry);
    }

    public String getUUid() {
        return uuid;
    }

    public Date getExpiry() {
        return expiry;
    }

    public KeyPair getKeyPair() {
        return mKeyPair;
    }

    public String getCsr() {
        return mCsr;
    }

    public String getSignedCert() {
        return mSignedCert;
    }

    public void setSignedCert(String signedCert) {
        this.mSignedCert = signedCert;

        /* this is where you find the UUID, by extracting the data from cert object */

        String beginToken = "-----BEGIN CERTIFICATE-----";
        // Strips the PEM markers and line breaks so that only the Base64 body is left to decode
        // into DER bytes.
        String cert = signedCert.replace("-----END CERTIFICATE-----","");
        cert = cert.replace(beginToken,"");
        cert = cert.replaceAll("\n","");

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate certificate = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(Base64.decode(cert,Base64.DEFAULT)));
            expiry = certificate.getNotAfter();
            emailVerifiedCert = true;
            String subjectDn = certificate.getSubjectDN().toString();
            // For a subject DN such as "CN=abc123, O=Org", the first part that contains "CN=" is
            // "CN=abc123", and the text after its first '=' gives uuid "abc123". If no part
            // matches, uuid keeps its earlier value.
            String[] parts = subjectDn.split(",");
            for(String part : parts) {
                part = part.trim();
                if(part.contains("CN=")) {
                    part = part.substring(part.indexOf('=')+1);
                    uuid = part;
                    break;
                }
            }
        } catch (CertificateException e) {
            // A parse failure is only logged, so uuid, expiry and emailVerifiedCert keep their
            // earlier values while mSignedCert already holds the new string.
            Log.e("CertModel",Log.getStackTraceString(e));
        }
    }

    public boolean isEmailVerifiedCert() {
        return  emailVerifiedCert;
    }

    @Override
    public String toString() {
        super.toString();
        StringBuilder builder = new StringBuilder();
        builder.append("UUID: ").append(uuid).append("\n");
        DateFormat formatter = SimpleDateFormat.getDateTimeInstance();
        String expString = formatter.format(expiry);
        builder.append("client Padded expiry: ").append(expString).append("\n");
        builder.append("signedCert: ").append(mSignedCert).append("\n");

        return builder.toString();
    }

    /**
     * Moves the expiry 45 calendar days earlier in the default time zone. For example, an expiry
     * on 20 March becomes 3 February.
     */
    public long getPaddedExpiry() {
        Date date = getExpiry();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayshift = -45;
        cal.add(Calendar.DAY_OF_MONTH,dayshift);

        return cal.getTimeInMillis();
    }
}
