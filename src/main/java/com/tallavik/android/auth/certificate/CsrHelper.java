/*
 * Builds a PKCS#10 certificate signing request for a key pair with a fixed subject name, signed by
 * the pair's private key. The signature algorithm is chosen from the private key's algorithm.
 */
package com.tallavik.android.auth.certificate;

import android.os.Build;

import java.io.IOException;
import java.security.KeyPair;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class CsrHelper {
    static PKCS10CertificationRequest generateCSR(KeyPair keyPair) throws IOException, OperatorCreationException {


        String sigAlgorithem = keyPair.getPrivate().getAlgorithm();
        // RSA keys map to SHA256withRSA and EC keys to SHA256withECDSA. Any other algorithm name
        // is passed to the builder unchanged.
        if(sigAlgorithem.equalsIgnoreCase("RSA"))
            sigAlgorithem = "SHA256withRSA";
        else if(sigAlgorithem.equalsIgnoreCase("EC"))
            sigAlgorithem = "SHA256withECDSA";

        JcaContentSignerBuilder contentSignerBuilder = new JcaContentSignerBuilder(sigAlgorithem);

        //Only if API level is less than 28 use BC provider
        if (Build.VERSION.SDK_INT < 28) {
            contentSignerBuilder.setProvider("BC");
        }
        ContentSigner csrContentSigner = contentSignerBuilder.build(keyPair.getPrivate());
        PKCS10CertificationRequest csr = new JcaPKCS10CertificationRequestBuilder(
                new X500Name("CN=Razer Certificate, O=Razer, OU=Razer APAC"), keyPair.getPublic()).build(csrContentSigner);

        // The built request is encoded and parsed again, and the new object is returned.
        return new PKCS10CertificationRequest(csr.getEncoded());


    }

}
