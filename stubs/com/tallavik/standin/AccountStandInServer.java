// Stand-in for the account servers that the Tallavik account SDK (com.tallavik.android.core / .auth) talks to:
// the COP server (XML over POST, under /ec), the OAuth server (/oauth2), the certificate-signing server
// (/csr-sign), the terms-of-service server (/tos), the newsletter server (/newsletter) and the feedback/support
// intake (/utils), together on one HTTP server of this machine (127.0.0.1). It keeps the accounts created through it
// (in memory), signs the CSRs of the users who sign in with their e-mail and password (or as guests), checks the
// JWTs the SDK signs with those certificates, opens COP sessions (the older e-mail sign-in), hands out OAuth tokens
// (an account with two-factor on gets a code by SMS first, which it trades for a session at /ec/7/token/get; an
// account signs in unverified until its verification period ends, then only once it followed the link mailed to it;
// a password reset mails a reset code; what it would mail or text is kept in an outbox: messagesTo(address)),
// for a JWT or a session, reads and writes user data, hands out the terms with the read/consent tokens that a
// sign-up may carry, keeps each user's newsletter choices and numbers the feedback and support requests it takes.
// Social sign-in (Facebook, Google, Twitch): the providers' own sign-in is not rebuilt; tests take a token a
// provider issued for an e-mail (issueProviderToken) and the server trades it (/oauth2/thirdparty_callback) for a
// session of the account linked to it, asks for the terms before a new account, or answers a conflict with a link
// key when the e-mail has an account, which that account links by signing in (/oauth2/thirdparty_link).
// The SDK is pointed at it by the configuration key KEY_STRING_LOCAL_SERVER (= getUrl()).
package com.tallavik.standin;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AccountStandInServer {
    /** Profile fields (COP tag names) that user data carries and that a user-data write may change. */
    private static final String[] PROFILE_TAGS = {"razer-id", "Nickname", "FirstName", "LastName", "Gender",
            "BirthYear", "BirthMonth", "BirthDay", "Language", "Locale", "AboutMe", "Country", "City"};

    private static class Account {
        String uuid, email, password;
        final Map<String, String> profile = new LinkedHashMap<>();
        byte[] avatar;
        JSONArray newsletters; // null until the user answered the marketing consent
        long created = System.currentTimeMillis();
        boolean verified;
        String registrationKey, verificationKey, resetCode;
        String tfaPhone; // null while two-factor is off
    }

    /** A two-factor sign-in under way: the account and the code texted to its phone. */
    private static class TfaTransaction {
        String uuid, code;
    }

    private final HttpServer server;
    private final Map<String, Account> accountsByEmail = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByUuid = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Read token of each terms-of-service copy handed out, to its consent token. */
    private final Map<String, String> tosTokens = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final KeyPair caKeys;
    private final X500Name caName = new X500Name("CN=Account stand-in CA");
    private final SecureRandom random = new SecureRandom();
    /** Feedback and support requests taken, in order (their number is their index + 1). */
    private final java.util.List<JSONObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, TfaTransaction> tfaTransactions = new ConcurrentHashMap<>();
    /** Each e-mail and SMS this server would have sent: {address, text}. */
    private final java.util.List<String[]> outbox = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** How long a new account may sign in before it has verified its e-mail. */
    private volatile long verificationPeriodMillis = 7L * 24 * 3600 * 1000;

    private AccountStandInServer(int port) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), random);
            caKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ec/", this::handleCop);
        server.createContext("/oauth2/", this::handleOAuth);
        server.createContext("/csr-sign/", this::handleCertSigning);
        server.createContext("/tos/", this::handleTermsOfService);
        server.createContext("/newsletter/", this::handleNewsletter);
        server.createContext("/utils/", this::handleFeedback);
        server.createContext("/oauth2/thirdparty_", this::handleSocialSignIn);
        server.createContext("/oauth2/tokeninfo", this::handleSocialSignIn);
        server.start();
    }

    /** Starts the stand-in on a free port of 127.0.0.1. */
    public static AccountStandInServer start() throws IOException {
        return start(0);
    }

    public static AccountStandInServer start(int port) throws IOException {
        return new AccountStandInServer(port);
    }

    /** The base URL, the value of the configuration key KEY_STRING_LOCAL_SERVER. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Turns two-factor sign-in by SMS to the phone number on (or off with null) for an account, as its owner or an admin would. */
    public void setTwoFactorPhone(String email, String phone) {
        accountsByEmail.get(email.toLowerCase()).tfaPhone = phone;
    }

    /** Sets how long new and unverified accounts may still sign in (0: not before they verify). */
    public void setVerificationPeriod(long millis) {
        verificationPeriodMillis = millis;
    }

    /** The owner follows the verification link last mailed to the address; false if none was mailed. */
    public boolean followVerificationLink(String email) {
        Account account = accountsByEmail.get(email.toLowerCase());
        if (account == null || account.verificationKey == null)
            return false;
        account.verified = true;
        account.verificationKey = null;
        return true;
    }

    /** The texts of the e-mails and SMS sent to an address, oldest first. */
    public java.util.List<String> messagesTo(String address) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (String[] message : outbox)
            if (message[0].equalsIgnoreCase(address))
                texts.add(message[1]);
        return texts;
    }

    // ---- COP (XML) ----

    private void handleCop(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/ec".length());
        if (path.startsWith("/avatar/")) {
            Account account = accountsByUuid.get(path.substring("/avatar/".length()).replace(".png", ""));
            send(exchange, account == null || account.avatar == null ? 404 : 200, "image/png",
                    account == null || account.avatar == null ? new byte[0] : account.avatar);
            return;
        }
        Element user, root;
        try {
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body(exchange).getBytes(StandardCharsets.UTF_8)));
            root = request.getDocumentElement();
            user = child(root, "User");
        } catch (Exception e) {
            sendXml(exchange, copError(400, "Malformed request"));
            return;
        }
        if (path.equals("/7/recovery/get")) {
            sendXml(exchange, recovery(child(root, "recovery")));
        } else if (path.equals("/7/totp/get") || path.equals("/7/token/get")) {
            Element transaction = child(root, "auth-opts") == null ? null : child(child(root, "auth-opts"), "transaction");
            sendXml(exchange, transaction == null ? copError(400, "Missing transaction")
                    : path.equals("/7/totp/get") ? resendTfaCode(transaction) : tfaSession(transaction));
        } else if (user == null) {
            sendXml(exchange, copError(400, "Missing User"));
        } else if (path.equals("/7/user/put")) {
            sendXml(exchange, register(user));
        } else if (path.equals("/7/login/get") || path.equals("/5/login/get")) {
            Account account = accountsByEmail.get(String.valueOf(text(user, "email")).toLowerCase());
            if (account == null || !account.password.equals(text(user, "password"))) {
                sendXml(exchange, copError(4114, "Invalid login or password"));
                return;
            }
            if (verificationExpired(account)) {
                sendXml(exchange, copError(4117, "Login ID not verified", "<User><registration-key>"
                        + account.registrationKey + "</registration-key></User>"));
                return;
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, account.uuid);
            sendXml(exchange, copOk("<User><ID>" + account.uuid + "</ID><Token>" + session + "</Token></User>"));
        } else if (path.equals("/7/user/get") || path.equals("/5/user/get")) {
            Account account = accountsByUuid.get(String.valueOf(uuidOfToken(text(user, "Token"))));
            sendXml(exchange, account == null || !account.uuid.equals(text(user, "ID"))
                    ? copError(4114, "Invalid token") : copOk(userXml(account, exchange)));
        } else if (path.equals("/5/user/post") || path.equals("/7/user/post")) {
            Account account = accountsByUuid.get(String.valueOf(uuidOfToken(text(user, "Token"))));
            if (account == null || !account.uuid.equals(text(user, "ID"))) {
                sendXml(exchange, copError(4114, "Invalid token"));
                return;
            }
            for (String tag : PROFILE_TAGS) {
                String value = text(user, tag);
                if (value != null)
                    account.profile.put(tag, value);
            }
            if (text(user, "Avatar") != null)
                account.avatar = Base64.getMimeDecoder().decode(text(user, "Avatar"));
            sendXml(exchange, copOk(""));
        } else if (path.equals("/5/loginverification/put")) {
            sendXml(exchange, resendVerification(user));
        } else {
            sendXml(exchange, copError(404, "Unknown request " + path));
        }
    }

    private boolean verificationExpired(Account account) {
        return !account.verified && System.currentTimeMillis() - account.created >= verificationPeriodMillis;
    }

    private void mailVerification(Account account) {
        account.verificationKey = UUID.randomUUID().toString().replace("-", "");
        outbox.add(new String[]{account.email, "Verify your e-mail: " + getUrl() + "/ec/verify/" + account.verificationKey});
    }

    /** Mails the verification link again, asked by a signed-in client or with the key of the registration. */
    private String resendVerification(Element user) {
        String email = text(user, "email");
        Account account = email == null ? null : accountsByEmail.get(email.toLowerCase());
        String uuid = uuidOfToken(text(user, "Token"));
        boolean allowed = uuid != null ? uuid.equals(text(user, "ID"))
                : account != null && String.valueOf(text(user, "registration-key")).equals(account.registrationKey);
        if (!allowed)
            return copError(4114, "Invalid token");
        if (account == null)
            return copError(4013, "Invalid Email");
        if (account.verified)
            return copError(4118, "User is already verified.");
        mailVerification(account);
        return copOk("");
    }

    /** Password reset: mails a reset code to the account's address. */
    private String recovery(Element recovery) {
        String email = recovery == null ? null : text(recovery, "email");
        Account account = email == null ? null : accountsByEmail.get(email.toLowerCase());
        if (account == null)
            return copError(4013, "Invalid Email");
        account.resetCode = String.format("%08d", random.nextInt(100_000_000));
        outbox.add(new String[]{account.email, "Reset your password with the code " + account.resetCode});
        return copOk("");
    }

    /** Opens a two-factor transaction for the account and texts its code; the auth-opts of the answer name it. */
    private String tfaChallenge(Account account) {
        TfaTransaction transaction = new TfaTransaction();
        transaction.uuid = account.uuid;
        transaction.code = String.format("%06d", random.nextInt(1_000_000));
        String id = UUID.randomUUID().toString().replace("-", "");
        tfaTransactions.put(id, transaction);
        outbox.add(new String[]{account.tfaPhone, "Your sign-in code is " + transaction.code});
        String masked = "****" + account.tfaPhone.substring(Math.max(0, account.tfaPhone.length() - 4));
        return "<auth-opts><transaction><id>" + id + "</id></transaction><tfa><method><phone>" + masked
                + "</phone></method></tfa></auth-opts>";
    }

    /** Resend by SMS: a new code under a new transaction id, in place of the old one. */
    private String resendTfaCode(Element transaction) {
        TfaTransaction old = tfaTransactions.remove(String.valueOf(text(transaction, "id")));
        Account account = old == null ? null : accountsByUuid.get(old.uuid);
        return account == null ? copError(4114, "Invalid transaction") : copOk(tfaChallenge(account));
    }

    /** The code texted for a transaction, traded for a COP session; a wrong code leaves the transaction open. */
    private String tfaSession(Element transaction) {
        String id = String.valueOf(text(transaction, "id"));
        TfaTransaction open = tfaTransactions.get(id);
        if (open == null)
            return copError(4114, "Invalid transaction");
        if (!open.code.equals(text(transaction, "totp")))
            return copError(4131, "Invalid tfa code", "<auth-opts><transaction><id>" + id + "</id></transaction></auth-opts>");
        tfaTransactions.remove(id);
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, open.uuid);
        return copOk("<User><ID>" + open.uuid + "</ID><Token>" + session + "</Token><OTPToken>"
                + UUID.randomUUID().toString().replace("-", "") + "</OTPToken></User>");
    }

    private synchronized String register(Element user) {
        String email = text(user, "email");
        String password = text(user, "password");
        String razerId = text(user, "razer-id");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return copError(4013, "Invalid Email");
        if (accountsByEmail.containsKey(email.toLowerCase()))
            return copError(4110, "Email already in use");
        if (password == null || password.length() < 8)
            return copError(4004, "Password must be at least 8 characters");
        if (razerId != null) {
            if (razerId.length() < 5 || razerId.length() > 15)
                return copError(4127, "Razer ID must be between 5 and 15 characters");
            if (!razerId.matches("[A-Za-z0-9\\-_.]+"))
                return copError(4127, "Razer ID has invalid characters");
            for (Account other : accountsByUuid.values())
                if (razerId.equalsIgnoreCase(other.profile.get("razer-id")))
                    return copError(4126, "Razer ID already taken");
        }
        Element tos = child(user.getOwnerDocument().getDocumentElement(), "Tos");
        if (tos != null && !String.valueOf(tosTokens.get(text(tos, "read-token"))).equals(text(tos, "consent-token")))
            return copError(4598, "Terms of service consent required");
        Account account = new Account();
        // a guest who signs up keeps the id of its guest certificate
        String guestUuid = text(user, "ID") == null ? null : uuidOfJwt(text(user, "Token"));
        if (guestUuid != null && guestUuid.equals(text(user, "ID")))
            account.uuid = guestUuid;
        else
            account.uuid = newUuid();
        account.email = email;
        account.password = password;
        if (razerId != null)
            account.profile.put("razer-id", razerId);
        if (text(user, "Nickname") != null)
            account.profile.put("Nickname", text(user, "Nickname"));
        account.profile.put("Language", "en");
        account.registrationKey = UUID.randomUUID().toString();
        accountsByEmail.put(email.toLowerCase(), account);
        accountsByUuid.put(account.uuid, account);
        mailVerification(account);
        return copOk("<User><ID>" + account.uuid + "</ID><registration-key>" + account.registrationKey
                + "</registration-key></User>");
    }

    private String userXml(Account account, HttpExchange exchange) {
        StringBuilder xml = new StringBuilder("<User><ID>").append(account.uuid).append("</ID>");
        xml.append("<RegisteredDate>").append(account.created / 1000).append("</RegisteredDate>");
        for (Map.Entry<String, String> field : account.profile.entrySet())
            xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
                    .append("</").append(field.getKey()).append('>');
        if (account.avatar != null)
            xml.append("<Avatar>").append(getUrl()).append("/ec/avatar/").append(account.uuid).append(".png</Avatar>");
        xml.append("<login><emails><email><address>").append(escape(account.email))
                .append("</address><status>").append(account.verified ? "verified" : "unverified").append("</status><current-login>1</current-login><create-ts>")
                .append(account.created / 1000).append("</create-ts><primary>1</primary></email></emails></login>");
        return xml.append("</User>").toString();
    }

    private static String copOk(String content) {
        return "<COP><Status><Errno>0</Errno><Message>OK</Message></Status><RequestStatus><Errno>0</Errno>"
                + "<Message>OK</Message><ErrorList></ErrorList><Timestamp>" + System.currentTimeMillis()
                + "</Timestamp><Server>127.0.0.1</Server></RequestStatus>" + content + "</COP>";
    }

    private static String copError(int code, String message) {
        return copError(code, message, "");
    }

    private static String copError(int code, String message, String content) {
        return "<COP><Status><Errno>-1</Errno><Message>" + escape(message) + "</Message></Status><RequestStatus>"
                + "<Errno>-1</Errno><Message>" + escape(message) + "</Message><ErrorList><Error><ErrorCode>" + code
                + "</ErrorCode></Error></ErrorList><Timestamp>" + System.currentTimeMillis()
                + "</Timestamp><Server>127.0.0.1</Server></RequestStatus>" + content + "</COP>";
    }

    // ---- certificate signing (JSON) ----

    private void handleCertSigning(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(body(exchange));
            JSONObject credential = request.getJSONObject("credential");
            JSONObject payload = request.getJSONObject("payload");
            String authType = credential.optString("auth_type");
            String uuid = null;
            SubjectPublicKeyInfo publicKey;
            if ("PUT".equals(exchange.getRequestMethod())) {
                // renewal: a new certificate for the key of the one the JWT was signed with
                X509Certificate current = certificateOfJwt(credential.optString("token"));
                uuid = uuidOfJwt(credential.optString("token"));
                publicKey = current == null ? null : SubjectPublicKeyInfo.getInstance(current.getPublicKey().getEncoded());
            } else {
                PKCS10CertificationRequest csr = new PKCS10CertificationRequest(pemBody(payload.getString("csr")));
                if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
                    sendJson(exchange, 400, new JSONObject().put("message", "Invalid csr"));
                    return;
                }
                publicKey = csr.getSubjectPublicKeyInfo();
                if (authType.equals("email")) {
                    Account account = accountsByEmail.get(credential.optString("email").toLowerCase());
                    if (account != null && account.password.equals(credential.optString("password"))) {
                        if (account.tfaPhone != null) {
                            sendJson(exchange, 401, new JSONObject().put("message", copError(4130,
                                    "tfa required: enter the code sent by SMS", tfaChallenge(account))));
                            return;
                        }
                        if (verificationExpired(account)) {
                            // a refusal as the SDK reads it: sign-up goes on to verify, sign-in shows an invalid login
                            sendJson(exchange, 401, new JSONObject().put("message", "Invalid login: the login ID is not verified"));
                            return;
                        }
                        uuid = account.uuid;
                    }
                } else if (authType.equals("cop")) {
                    // a COP session, e.g. the one a two-factor code was traded for
                    uuid = sessions.get(credential.optString("token"));
                    uuid = uuid != null && uuid.equals(credential.optString("uuid")) ? uuid : null;
                } else if (authType.equals("token")) {
                    uuid = accessTokens.get(credential.optString("token"));
                } else if (authType.equals("guest")) {
                    uuid = newUuid();
                }
            }
            if (uuid == null || publicKey == null) {
                sendJson(exchange, 401, new JSONObject().put("message",
                        authType.equals("email") ? "Invalid login or password" : "Invalid token"));
                return;
            }
            sendJson(exchange, 200, new JSONObject().put("cert", signCertificate(uuid, publicKey, payload.optLong("exp", 86400))));
        } catch (Exception e) {
            sendJson(exchange, 400, new JSONObject(java.util.Collections.singletonMap("message", String.valueOf(e.getMessage()))));
        }
    }

    private String signCertificate(String uuid, SubjectPublicKeyInfo publicKey, long seconds) throws Exception {
        Date now = new Date();
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(caName, new BigInteger(64, random),
                now, new Date(now.getTime() + seconds * 1000L), new X500Name("CN=" + uuid), publicKey);
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate())).getEncoded();
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END CERTIFICATE-----";
    }

    /** The uuid of a COP session token or of a JWT, or null. */
    private String uuidOfToken(String token) {
        String uuid = token == null ? null : sessions.get(token);
        return uuid != null ? uuid : uuidOfJwt(token);
    }

    /** The certificate in the JWT's x5c header, when this server signed it and it is still valid. */
    private X509Certificate certificateOfJwt(String jwt) {
        try {
            JWSObject jws = JWSObject.parse(jwt);
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(pemBody(jws.getHeader().getX509CertChain().get(0).toString())));
            cert.verify(caKeys.getPublic());
            cert.checkValidity();
            return cert;
        } catch (Exception e) {
            return null;
        }
    }

    /** The uuid of a JWT signed with a certificate of this server and not expired, or null. */
    private String uuidOfJwt(String jwt) {
        X509Certificate cert = certificateOfJwt(jwt);
        if (cert == null)
            return null;
        try {
            JWSObject jws = JWSObject.parse(jwt);
            JSONObject body = new JSONObject(jws.getPayload().toString());
            String uuid = body.optString("uuid");
            boolean valid = jws.verify(new ECDSAVerifier((ECPublicKey) cert.getPublicKey()))
                    && body.optLong("exp") * 1000L > System.currentTimeMillis()
                    && cert.getSubjectX500Principal().getName().equals("CN=" + uuid);
            return valid ? uuid : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- terms of service (JSON) ----

    private void handleTermsOfService(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/tos/tos")) {
            sendJson(exchange, 404, new JSONObject());
            return;
        }
        try {
            new JSONObject(body(exchange));
            String readToken = UUID.randomUUID().toString().replace("-", "");
            String consentToken = UUID.randomUUID().toString().replace("-", "");
            tosTokens.put(readToken, consentToken);
            sendJson(exchange, 200, new JSONObject().put("read_token", readToken).put("consent_token", consentToken)
                    .put("content", "<html><body><h1>Terms of service</h1><p>Accounts of this stand-in server live"
                            + " in memory and end when it stops.</p></body></html>"));
        } catch (JSONException e) {
            sendJson(exchange, 400, new JSONObject());
        }
    }

    // ---- newsletters (JSON, bearer JWT or access token) ----

    private void handleNewsletter(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/newsletter".length());
        String bearer = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
        Account account = accountsByUuid.get(String.valueOf(accessTokens.containsKey(bearer) ? accessTokens.get(bearer) : uuidOfJwt(bearer)));
        try {
            if (account == null) {
                sendJson(exchange, 401, new JSONObject().put("message", "Invalid token"));
            } else if (path.equals("/api/v1/user/newsletter_consent/")) {
                sendJson(exchange, 200, new JSONObject().put("has_consent", account.newsletters != null));
            } else if (path.startsWith("/api/v1/appname")) {
                JSONArray catalogue = new JSONArray().put(new JSONObject().put("name", "claire").put("order", 1)
                        .put("description", "Claire news").put("addition_description", "Firmware, profiles and events")
                        .put("default_checked", 0));
                send(exchange, 200, "application/json; charset=utf-8", catalogue.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/v1/newsletter/internal")) {
                account.newsletters = new JSONObject(body(exchange)).optJSONArray("apps");
                sendJson(exchange, 200, new JSONObject());
            } else {
                sendJson(exchange, 404, new JSONObject());
            }
        } catch (JSONException e) {
            sendJson(exchange, 400, new JSONObject());
        }
    }

    // ---- feedback and support requests (JSON) ----

    private synchronized void handleFeedback(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!path.equals("/utils/feedback") && !path.equals("/utils/support")) {
                sendJson(exchange, 404, new JSONObject());
                return;
            }
            feedback.add(new JSONObject(body(exchange)));
            sendJson(exchange, 200, path.endsWith("feedback") ? new JSONObject().put("id", feedback.size())
                    : new JSONObject().put("ticket", "T-" + feedback.size()));
        } catch (JSONException e) {
            sendJson(exchange, 400, new JSONObject());
        }
    }

    // ---- social sign-in (provider tokens in, JSON out) ----

    /** Each token a provider issued: {provider, e-mail}. */
    private final Map<String, String[]> providerTokens = new ConcurrentHashMap<>();
    /** The account (uuid) that each provider's e-mail ("provider e-mail") signs in to. */
    private final Map<String, String> socialLinks = new ConcurrentHashMap<>();
    /** Social sign-ins waiting for the terms (by session token) or for a link (by link key): {provider, e-mail}. */
    private final Map<String, String[]> socialPending = new ConcurrentHashMap<>();

    /** The provider (facebook, google, twitch) signs the owner of the e-mail in: the token its app hands to ours. */
    public String issueProviderToken(String provider, String email) {
        String token = provider + "-" + UUID.randomUUID().toString().replace("-", "");
        providerTokens.put(token, new String[]{provider, email});
        return token;
    }

    private void handleSocialSignIn(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(String.valueOf(exchange.getRequestURI().getRawQuery()));
        try {
            if (path.equals("/oauth2/tokeninfo")) {
                String uuid = accessTokens.get(String.valueOf(query.get("access_token")));
                sendJson(exchange, uuid == null ? 401 : 200, new JSONObject().put(uuid == null ? "error" : "uuid", uuid == null ? "invalid_token" : uuid));
            } else if (path.equals("/oauth2/thirdparty_callback")) {
                String[] signIn = providerTokens.get(String.valueOf(query.get("token")));
                if (signIn == null || !signIn[0].equals(query.get("provider"))) {
                    sendJson(exchange, 401, new JSONObject().put("error", "invalid_token").put("message", "Token not issued by " + query.get("provider")));
                    return;
                }
                Account linked = accountsByUuid.get(String.valueOf(socialLinks.get(signIn[0] + " " + signIn[1])));
                Account existing = accountsByEmail.get(signIn[1].toLowerCase());
                String key = UUID.randomUUID().toString().replace("-", "");
                if (linked == null)
                    socialPending.put(key, signIn);
                sendJson(exchange, 200, linked != null ? socialSession(linked) : existing != null
                        ? new JSONObject().put("email_exists", true).put("link_key", key).put("email", existing.email).put("razer_id", existing.uuid)
                        : new JSONObject().put("session_token", key).put("tos_scope", "registration"));
            } else if (path.equals("/oauth2/thirdparty_tos")) {
                // a new account for the provider's e-mail, once the terms handed out are accepted
                JSONObject request = new JSONObject(body(exchange));
                String[] signIn = socialPending.get(request.optString("session_token"));
                if (signIn == null || accountsByEmail.containsKey(signIn[1].toLowerCase())
                        || !String.valueOf(tosTokens.get(request.optString("read_token"))).equals(request.optString("consent_token"))) {
                    sendJson(exchange, 401, new JSONObject().put("error", "invalid_request").put("message", "Terms of service consent required"));
                    return;
                }
                socialPending.remove(request.optString("session_token"));
                Account account = new Account();
                account.uuid = newUuid();
                account.email = signIn[1];
                account.password = UUID.randomUUID().toString(); // signs in through the provider only
                account.verified = true;
                account.profile.put("Language", "en");
                accountsByEmail.put(account.email.toLowerCase(), account);
                accountsByUuid.put(account.uuid, account);
                socialLinks.put(signIn[0] + " " + signIn[1], account.uuid);
                sendJson(exchange, 200, socialSession(account));
            } else if (path.equals("/oauth2/thirdparty_link")) {
                // the account signed in (its JWT) takes the provider's e-mail of the link key
                JSONObject request = new JSONObject(body(exchange));
                String[] signIn = socialPending.get(request.optString("link_key"));
                String uuid = uuidOfJwt(request.optString("token"));
                if (signIn == null || uuid == null || !uuid.equals(request.optString("uuid"))) {
                    sendJson(exchange, 401, new JSONObject().put("error", "invalid_link").put("error_type", "Invalid link key or token"));
                    return;
                }
                socialPending.remove(request.optString("link_key"));
                socialLinks.put(signIn[0] + " " + signIn[1], uuid);
                sendJson(exchange, 200, new JSONObject().put("uuid", uuid));
            } else {
                sendJson(exchange, 404, new JSONObject().put("error", "not_found"));
            }
        } catch (JSONException e) {
            sendJson(exchange, 400, new JSONObject());
        }
    }

    /** Signed in: an access token of the account, which is also its session (traded at /oauth2/token for OAuth tokens). */
    private JSONObject socialSession(Account account) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.uuid);
        accessTokens.put(token, account.uuid);
        return new JSONObject().put("access_token", token).put("token_type", "Bearer").put("expires_in", 3600).put("uuid", account.uuid);
    }

    // ---- OAuth (form in, JSON out) ----

    private void handleOAuth(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = parseForm(body(exchange));
            String grant = String.valueOf(form.get("grant_type"));
            String uuid;
            String scope = "";
            if (!exchange.getRequestURI().getPath().equals("/oauth2/token")) {
                sendJson(exchange, 404, new JSONObject().put("error", "not_found"));
                return;
            } else if (grant.equals("razer_jwt_bearer")) {
                uuid = uuidOfJwt(form.get("assertion"));
                if (uuid != null)
                    scope = new JSONObject(JWSObject.parse(form.get("assertion")).getPayload().toString()).optString("scope");
            } else if (grant.equals("password")) {
                uuid = sessions.get(String.valueOf(form.get("token")));
                uuid = uuid != null && uuid.equals(form.get("uuid")) ? uuid : null;
                scope = String.valueOf(form.get("scope"));
            } else if (grant.equals("refresh_token")) {
                uuid = refreshTokens.get(String.valueOf(form.get("refresh_token")));
                scope = String.valueOf(form.get("scope"));
            } else {
                sendJson(exchange, 400, new JSONObject().put("error", "unsupported_grant_type"));
                return;
            }
            if (uuid == null) {
                sendJson(exchange, 401, new JSONObject().put("error", "invalid_grant"));
                return;
            }
            String accessToken = UUID.randomUUID().toString().replace("-", "");
            String refreshToken = UUID.randomUUID().toString().replace("-", "");
            accessTokens.put(accessToken, uuid);
            refreshTokens.put(refreshToken, uuid);
            sendJson(exchange, 200, new JSONObject().put("access_token", accessToken).put("refresh_token", refreshToken)
                    .put("token_type", "Bearer").put("expires_in", 3600).put("scope", scope));
        } catch (JSONException | java.text.ParseException e) {
            sendJson(exchange, 400, new JSONObject());
        }
    }

    // ---- helpers ----

    private String newUuid() {
        return "RZR_" + new BigInteger(120, random).toString(16);
    }

    private static byte[] pemBody(String pem) {
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element && node.getNodeName().equals(name))
                return (Element) node;
        return null;
    }

    private static String text(Element parent, String name) {
        Element element = child(parent, name);
        return element == null ? null : element.getTextContent().trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
