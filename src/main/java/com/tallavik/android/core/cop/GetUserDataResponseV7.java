/*
 * Builds a UserDataV7 from a user-data XML reply by attaching android.sax listeners under the User
 * element. Parse only wires the listeners, and the fields are filled later, as the parser reaches
 * each closing tag. Each simple field skips empty text, converts it where needed and stores it,
 * while a conversion failure is logged or dropped without stopping the other fields. Birth year,
 * month and day share three fields so each part can rebuild the full date from the parts seen so
 * far. Email and phone entries each reuse one LoginData scratch object that gathers child values
 * between an entry's start and end and hands them to UserDataV7 when the entry closes.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.tallavik.android.core.FitnessUnit;
import com.tallavik.android.core.Gender;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.xml.sax.Attributes;

/**
 * Callers must run Parse with the reply's root, and then the parse itself, before reading
 * GetUserDataV7, which returns null until Parse has run.
 */
public class GetUserDataResponseV7 extends CopResponse
{
    /**
     * Replaced with a fresh object at the start of each Parse; every listener writes through this
     * field rather than a captured copy, so each one targets the object that is current when it
     * fires.
     */
    private UserDataV7 m_userData;
    /**
     * Pending birth-date parts, kept between listener calls because year, month and day arrive in
     * separate elements; the month is held zero-based, as Calendar expects.
     */
    private int m_birthYear;
    private int m_birthMonth;
    private int m_birthDay;

	@Override
    protected void Parse(RootElement root)
    {
        m_userData = new UserDataV7();

        // Defaults before any birth element arrives: the current year, month 0 (January) and day
        // 0; day 0 is not a real day, and the lenient GregorianCalendar rolls it back to the last
        // day of the previous month.
        Calendar c = Calendar.getInstance();
        m_birthYear = c.get(Calendar.YEAR);
        m_birthMonth = 0;
        m_birthDay = 0;

        // Every path below is looked up relative to User, so a listener matches only elements
        // nested directly in User or in its fitnessInfo or login children.
        Element e = root.getChild("User");
        // TextUtils.isEmpty treats null and zero-length text alike, so an empty ID leaves the
        // stored value untouched instead of blanking it; this same skip-empty pattern recurs in
        // most listeners below.
        e.getChild("ID").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    m_userData.setUUid(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating rzr id", exc);
                }
            }
        });

        // An exception thrown by the setter is caught and logged here, so one bad field does not
        // stop the listeners for the remaining fields.
        e.getChild("razer-id").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    m_userData.SetRazerId(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating razer-id", exc);
                }
            }
        });

        e.getChild("LastName").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    m_userData.SetLastName(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating LastName", exc);
                }
            }
        });

        // The value must be a whole number of seconds; text that Long.parseLong rejects, such as
        // "12.5", is dropped silently with no log, unlike most fields here.
        e.getChild("RegisteredDate").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                if (TextUtils.isEmpty(body)) return;
                long timestamp = 0;
                try
                {
                    // seconds to milliseconds
                    timestamp = Long.parseLong(body) * 1000;
                    // For the text "1700" the stored value is 1700000 milliseconds; when parsing
                    // fails this line is never reached, so the zero default is never stored.
                    m_userData.setRegisteredDated(timestamp);
                } catch (Exception ignored)
                {
                }
            }
        });

        e.getChild("FirstName").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    m_userData.SetFirstName(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating FirstName", exc);
                }
            }
        });

        e.getChild("Nickname").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    m_userData.SetNickname(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating Nickname", exc);
                }
            }
        });

        e.getChild("City").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    m_userData.SetCity(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating Nickname", exc);
                }
            }
        });

        e.getChild("Country").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    m_userData.SetCountry(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating Nickname", exc);
                }
            }
        });

        e.getChild("Gender").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    // Matching is case-insensitive, so "Female" and "FEMALE" both give
                    // Gender.female; empty text falls through every branch with no log, while any
                    // other value is logged at debug level and leaves the gender unset.
                    if (body.equalsIgnoreCase("human"))
                        m_userData.SetGender(Gender.human);
                    else if (body.equalsIgnoreCase("female"))
                        m_userData.SetGender(Gender.female);
                    else if (body.equalsIgnoreCase("male"))
                        m_userData.SetGender(Gender.male);
                    else if (body.length() != 0)
                        Logger.d("GetUserDataResponse", "Unrecognized gender: " + body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating Gender", exc);
                }
            }
        });

        // android.sax hands back the existing child Element when getChild is called again with the
        // same name, so the repeated getChild("fitnessInfo") calls all attach listeners to one
        // shared fitnessInfo node.
        e.getChild("fitnessInfo").getChild("unit-height")
                .setEndTextElementListener(new EndTextElementListener()
                {
                    public void end(String body)
                    {
                        try
                        {
                            // Same case-insensitive choice as Gender: "Metric" or "IMPERIAL"
                            // select a unit, empty text is ignored silently and anything else is
                            // only logged.
                            if (body.equalsIgnoreCase("metric"))
                                m_userData.SetHeightFitnessUnit(FitnessUnit.Metric);
                            else if (body.equalsIgnoreCase("imperial"))
                                m_userData.SetHeightFitnessUnit(FitnessUnit.Imperial);
                            else if (body.length() != 0)
                                Logger.d("GetUserDataResponse", "Unrecognized fitness unit: " + body);
                        } catch (Exception exc)
                        {
                            Logger.e("GetUserDataResponse", "Exception populating fitness unit", exc);
                        }
                    }
                });
        // The weight unit is stored apart from the height unit, so the two may differ within one
        // reply.
        e.getChild("fitnessInfo").getChild("unit-weight")
                .setEndTextElementListener(new EndTextElementListener()
                {
                    public void end(String body)
                    {
                        try
                        {
                            if (body.equalsIgnoreCase("metric"))
                                m_userData.SetWeightFitnessUnit(FitnessUnit.Metric);
                            else if (body.equalsIgnoreCase("imperial"))
                                m_userData.SetWeightFitnessUnit(FitnessUnit.Imperial);
                            else if (body.length() != 0)
                                Logger.d("GetUserDataResponse", "Unrecognized fitness unit: " + body);
                        } catch (Exception exc)
                        {
                            Logger.e("GetUserDataResponse", "Exception populating fitness unit", exc);
                        }
                    }
                });

        e.getChild("fitnessInfo").getChild("weight")
                .setEndTextElementListener(new EndTextElementListener()
                {
                    public void end(String body)
                    {
                        try
                        {
                            if (TextUtils.isEmpty(body))
                                return;

                            // Float.valueOf accepts forms such as "72.5" or "1e2"; text like
                            // "72kg" throws NumberFormatException, which is logged and leaves the
                            // weight unset.
                            m_userData.SetWeight(Float.valueOf(body));
                        } catch (Exception exc)
                        {
                            Logger.e("GetUserDataResponse", "Exception populating weight", exc);
                        }
                    }
                });

        e.getChild("fitnessInfo").getChild("height")
                .setEndTextElementListener(new EndTextElementListener()
                {
                    public void end(String body)
                    {
                        try
                        {
                            if (TextUtils.isEmpty(body))
                                return;

                            // Parsed the same way as weight; the number is stored as given, with
                            // no conversion between the units chosen above.
                            m_userData.SetHeight(Float.valueOf(body));
                        } catch (Exception exc)
                        {
                            Logger.e("GetUserDataResponse", "Exception populating height", exc);
                        }
                    }
                });

        e.getChild("fitnessInfo").getChild("time-zone")
                .setEndTextElementListener(new EndTextElementListener()
                {
                    public void end(String body)
                    {
                        try
                        {
                            if (TextUtils.isEmpty(body))
                                return;

                            // The time-zone text is stored verbatim, with no check that it names a
                            // known zone.
                            m_userData.SetTimezone(body);
                        } catch (Exception exc)
                        {
                            Logger.e("GetUserDataResponse", "Exception populating time zone", exc);
                        }
                    }
                });

        e.getChild("fitnessInfo").getChild("push-notifications")
                .setEndTextElementListener(new EndTextElementListener()
                {
                    public void end(String body)
                    {
                        try
                        {
                            if (TextUtils.isEmpty(body))
                                return;

                            // Only the integer 1 turns notifications on: "1" gives true, "0" or
                            // "2" give false, and non-numeric text throws and is logged, leaving
                            // the setting unchanged.
                            m_userData.SetPushNotification(Integer.valueOf(body) == 1);
                        } catch (Exception exc)
                        {
                            Logger.e("GetUserDataResponse", "Exception populating push notification", exc);
                        }
                    }
                });

        e.getChild("fitnessInfo").getChild("automatic-time-zone")
                .setEndTextElementListener(new EndTextElementListener()
                {
                    public void end(String body)
                    {
                        try
                        {
                            if (TextUtils.isEmpty(body))
                                return;

                            // Same rule as push-notifications: true only when the text parses to
                            // 1.
                            m_userData.SetAutoTimezone(Integer.valueOf(body) == 1);
                        } catch (Exception exc)
                        {
                            Logger.e("GetUserDataResponse", "Exception populating auto time zone", exc);
                        }
                    }
                });
        e.getChild("fitnessInfo").getChild("automatic-location")
                .setEndTextElementListener(new EndTextElementListener()
                {
                    public void end(String body)
                    {
                        try
                        {
                            if (TextUtils.isEmpty(body))
                                return;

                            // Same 1-means-true rule, applied to the automatic location flag.
                            m_userData.SetAutoLocation(Integer.valueOf(body) == 1);
                        } catch (Exception exc)
                        {
                            Logger.e("GetUserDataResponse", "Exception populating auto time zone", exc);
                        }
                    }
                });

        e.getChild("Language").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    // Inside this package the simple name Language refers to the string-code
                    // constants class, so the enum values must be written with the full
                    // com.tallavik.android.core.Language name. Codes compare case-insensitively,
                    // so "EN" gives English; fr-CA is matched by a literal because no constant
                    // exists for it, and an unlisted code is logged at debug level with the
                    // language left unset.
                    if (body.equalsIgnoreCase(Language.LANGUAGE_ENGLISH))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.English);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_SPANISH))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.Spanish);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_GERMAN))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.German);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_FRENCH))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.French);
                    else if (body.equalsIgnoreCase("fr-CA"))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.FrenchCanadian);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_PORTUGUESE))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.Portuguese);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_SIMPLIFIED_CHINESE))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.ChineseSimplified);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_TRADIONAL_CHINESE))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.ChineseTraditional);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_KOREAN))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.Korean);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_JAPANESE))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.Japanese);
                    else if (body.equalsIgnoreCase(Language.LANGUAGE_RUSSIAN))
                        m_userData.SetLanguage(com.tallavik.android.core.Language.Russian);
                    else Logger.d("GetUserDataResponse", "Unrecognized language: " + body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating weight", exc);
                }
            }
        });

        e.getChild("Locale").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    // The locale text is stored verbatim, independent of the Language mapping
                    // above.
                    m_userData.SetLocale(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating weight", exc);
                }
            }
        });

        e.getChild("Avatar").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    // GIF avatars are ignored
                    if (body.contains(".gif")) return;
                    // contains matches anywhere in the URL, so "a.gif?s=1" is skipped as well as
                    // "a.gif", while "a.GIF" is kept because the check is case-sensitive.
                    m_userData.SetAvatarUrl(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating avatar", exc);
                }
            }
        });

        e.getChild("AboutMe").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    // The about-me text is stored as received, without trimming or length limits.
                    m_userData.SetAboutMe(body);
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating Nickname", exc);
                }
            }
        });


        // These helpers only register more listeners on the same User element; no values are read
        // until the parse runs.
        PopulateBirthDate(e);

        PopulateEmailData(e);
        PopulatePhoneData(e);
    }

    /**
     * Returns null before the first Parse, and a partly filled object if read while parsing is
     * still under way.
     */
    public UserDataV7 GetUserDataV7()
    {
        return m_userData;
    }

    ///////////////////////
    //Private functions
    ///////////////////////
    private void PopulateBirthDate(Element e)
    {
        // Each birth part updates its field and then rebuilds the whole date from all three, so
        // the element that arrives last sets the final date. With year Y, month 5 and day 12
        // arriving in that order, the calendar receives (Y, 0, 0), then (Y, 4, 0), then (Y, 4,
        // 12), and only the last call yields the intended day.
        e.getChild("BirthYear").setEndTextElementListener(new EndTextElementListener()
        {
			public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;
                    // Integer.valueOf rejects text such as "abc"; the exception is logged and the
                    // year keeps its previous value.
                    m_birthYear = Integer.valueOf(body);

                    GregorianCalendar birthdate = new GregorianCalendar(m_birthYear, m_birthMonth, m_birthDay);
                    m_userData.SetBirthdate(birthdate.getTime());
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating BirthYear", exc);
                }
            }
        });
        e.getChild("BirthMonth").setEndTextElementListener(new EndTextElementListener()
        {
			public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    // Calendar months are zero-based
                    m_birthMonth = Integer.valueOf(body) - 1;


                    // Until BirthYear arrives the year is the current one set in Parse, and until
                    // BirthDay arrives the day is 0, which rolls back to the last day of the
                    // previous month.
                    GregorianCalendar birthdate = new GregorianCalendar(m_birthYear, m_birthMonth, m_birthDay);
                    m_userData.SetBirthdate(birthdate.getTime());
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating BirthMonth", exc);
                }
            }
        });

        e.getChild("BirthDay").setEndTextElementListener(new EndTextElementListener()
        {
			public void end(String body)
            {
                try
                {
                    if (TextUtils.isEmpty(body))
                        return;

                    // Day values past the month's length are not rejected: the lenient calendar
                    // carries them forward, so day 32 in a 31-day month becomes the 1st of the
                    // next month.
                    m_birthDay = Integer.valueOf(body);


                    GregorianCalendar birthdate = new GregorianCalendar(m_birthYear, m_birthMonth, m_birthDay);
                    m_userData.SetBirthdate(birthdate.getTime());
                } catch (Exception exc)
                {
                    Logger.e("GetUserDataResponse", "Exception populating BirthDay", exc);
                }
            }
        });
    }

    private void PopulateEmailData(Element e)
    {
        // One scratch LoginData is captured by every listener below and reused for each email
        // entry. Only Login and Verified are reset at an entry's start, so Primary, createdTS and
        // currentLogin keep the previous entry's values when a later entry omits those children.
        final LoginData currentLogin = new LoginData();
        // The start listener fires when an email element opens, before any of its children, which
        // is what makes the reset apply per entry.
        e.getChild("login").getChild("emails").getChild("email").setStartElementListener(new StartElementListener()
        {
            public void start(Attributes attributes)
            {
                currentLogin.Login = "";
                currentLogin.Verified = false;
            }
        });
        e.getChild("login").getChild("emails").getChild("email").getChild("address").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                if (TextUtils.isEmpty(body))
                    return;

                // An empty address leaves Login as the empty string set at the entry's start, and
                // that empty string is still passed to AddEmailLogin.
                currentLogin.Login = body;
            }
        });
        e.getChild("login").getChild("emails").getChild("email").getChild("status").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                if (TextUtils.isEmpty(body))
                    return;

                // An unrecognized status is logged at error level and leaves Verified at whatever
                // value it already held for this entry.
                if (body.equalsIgnoreCase("verified"))
                    currentLogin.Verified = true;
                else if (body.equalsIgnoreCase("unverified"))
                    currentLogin.Verified = false;
                else
                    Logger.e("GetUserDataResponse", "Unknown status: " + body);
            }
        });
        e.getChild("login").getChild("emails").getChild("email").getChild("current-login").setEndTextElementListener(new EndTextElementListener()
        {
			public void end(String body)
            {
                if (TextUtils.isEmpty(body))
                    return;

                try
                {
                    // Any positive integer counts as the current login, so "2" gives true and "0"
                    // or "-1" false; text parseInt rejects is ignored and leaves the field
                    // unchanged.
                    currentLogin.currentLogin = Integer.parseInt(body) > 0;
                } catch (Exception ignored)
                {
                }
            }
        });
        e.getChild("login").getChild("emails").getChild("email").getChild("create-ts").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                if (TextUtils.isEmpty(body))
                    return;

                // Unlike current-login, a parse failure here is not caught, so a
                // NumberFormatException escapes this listener and is thrown from within the parse;
                // the number is stored as given, with no scaling.
                currentLogin.createdTS = Long.parseLong(body);
            }
        });
        e.getChild("login").getChild("emails").getChild("email").getChild("primary").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                if (TextUtils.isEmpty(body))
                    return;

                // Only the exact text "1" marks the entry primary; any other non-empty text, such
                // as "true" or "01", sets it to false.
                if (body.equalsIgnoreCase("1"))
                    currentLogin.Primary = true;
                else
                    currentLogin.Primary = false;
            }
        });
        e.getChild("login").getChild("emails").getChild("email").setEndElementListener(new EndElementListener()
        {
            public void end()
            {
                // This end listener fires after all of the email's children, so the values passed
                // are complete for this entry; each closed email element yields one AddEmailLogin
                // call, even one with no address.
                m_userData.AddEmailLogin(currentLogin.Login, currentLogin.Verified, currentLogin.Primary,currentLogin.createdTS,currentLogin.currentLogin);
            }
        });
    }

    private void PopulatePhoneData(Element e)
    {
        // Phones use their own scratch object, so phone and email entries never overwrite each
        // other; a phone carries only a number and a status.
        final LoginData currentLogin = new LoginData();
        e.getChild("login").getChild("phones").getChild("phone").setStartElementListener(new StartElementListener()
        {
            public void start(Attributes attributes)
            {
                currentLogin.Login = "";
                currentLogin.Verified = false;
            }
        });
        e.getChild("login").getChild("phones").getChild("phone").getChild("number").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                if (TextUtils.isEmpty(body))
                    return;

                currentLogin.Login = body;
            }
        });
        // Same verified/unverified rule as email status, with unknown values logged at error
        // level.
        e.getChild("login").getChild("phones").getChild("phone").getChild("status").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                if (TextUtils.isEmpty(body))
                    return;

                if (body.equalsIgnoreCase("verified"))
                    currentLogin.Verified = true;
                else if (body.equalsIgnoreCase("unverified"))
                    currentLogin.Verified = false;
                else
                    Logger.e("GetUserDataResponse", "Unknown status: " + body);
            }
        });
        e.getChild("login").getChild("phones").getChild("phone").setEndElementListener(new EndElementListener()
        {
            public void end()
            {
                // One AddPhoneLogin call per closed phone element, using the number and verified
                // flag gathered since that element opened.
                m_userData.AddPhoneLogin(currentLogin.Login, currentLogin.Verified);
            }
        });
    }
}
