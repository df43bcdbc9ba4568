/*
 * Builds a UserData object from a user-profile XML response by registering android.sax listeners
 * under the User element. Parse only attaches callbacks; the values arrive later, as the SAX parse
 * reaches each matching element, and every callback writes into the shared m_userData. The three
 * birth-date fields carry partial dates between callbacks, and each birth callback rebuilds the
 * whole date from them. Email and phone entries each use one reused LoginData that is reset at
 * each element's start, filled by its children and committed at its end. GetUserData exposes the
 * result once parsing has finished.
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
import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Language;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserData;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.xml.sax.Attributes;

public class GetUserDataResponse extends CopResponse
{
	/**
	 * Returns the object created by Parse. It is null before Parse runs, and its fields are set
	 * only as the parse delivers matching elements.
	 */
	public UserData GetUserData()
	{
		return m_userData;
	}

	@Override
	protected void Parse(RootElement root)
	{
		// A new UserData on each Parse call keeps values from an earlier parse out of this result.
		m_userData = new UserData();
		
		// These are the defaults used until BirthYear, BirthMonth or BirthDay arrive. Month 0 is
		// January, and GregorianCalendar is lenient by default, so day 0 rolls back one day. For
		// example, BirthYear 1990 alone yields 31 December 1989.
		m_birthYear = Calendar.getInstance().get(Calendar.YEAR);
		m_birthMonth = 0;
		m_birthDay = 0;

		// Every listener below hangs off this element, so only children of User are matched, not
		// same-named elements elsewhere.
		Element userElement = root.getChild("User");

		// An empty body returns early, so an empty tag leaves the field unset. Each callback
		// catches and logs its own exception so one bad field does not abort the rest of the
		// parse.
		userElement.getChild("razer-id").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					try
					{
						if (TextUtils.isEmpty(body))
							return;
						m_userData.SetRazerId(body);
					}
					catch (Exception e)
					{
						Logger.e("GetUserDataResponse", "Exception populating razer-id", e);
					}
				}
			});

		userElement.getChild("LastName").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					try
					{
						if (TextUtils.isEmpty(body))
							return;
						m_userData.SetLastName(body);
					}
					catch (Exception e)
					{
						Logger.e("GetUserDataResponse", "Exception populating LastName", e);
					}
				}
			});

		userElement.getChild("FirstName").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					try
					{
						if (TextUtils.isEmpty(body))
							return;
						m_userData.SetFirstName(body);
					}
					catch (Exception e)
					{
						Logger.e("GetUserDataResponse", "Exception populating FirstName", e);
					}
				}
			});

		userElement.getChild("Nickname").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					try
					{
						if (TextUtils.isEmpty(body))
							return;
						m_userData.SetNickname(body);
					}
					catch (Exception e)
					{
						Logger.e("GetUserDataResponse", "Exception populating Nickname", e);
					}
				}
			});

		// There is no isEmpty guard here: an empty body matches none of the names and fails the
		// length check, so it is ignored without logging. Matching ignores case, so "MALE" sets
		// Gender.male.
		userElement.getChild("Gender").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
						try
						{
							if (body.equalsIgnoreCase("human"))
							{
								m_userData.SetGender(Gender.human);
							}
							else if (body.equalsIgnoreCase("female"))
							{
								m_userData.SetGender(Gender.female);
							}
							else if (body.equalsIgnoreCase("male"))
							{
								m_userData.SetGender(Gender.male);
							}
							else if (body.length() != 0)
							{
								Logger.d("GetUserDataResponse", "Unrecognized gender: " + body);
							}
						}
						catch (Exception e)
						{
							Logger.e("GetUserDataResponse", "Exception populating Gender", e);
						}
				}
			});

		// The unit, weight and height listeners match only under User/fitnessInfo.
		Element fitnessInfoElement = userElement.getChild("fitnessInfo");
		Element unitElement = fitnessInfoElement.getChild("unit");
		unitElement.setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					try
					{
						if (body.equalsIgnoreCase("metric"))
						{
							m_userData.SetFitnessUnit(FitnessUnit.Metric);
						}
						else if (body.equalsIgnoreCase("imperial"))
						{
							m_userData.SetFitnessUnit(FitnessUnit.Imperial);
						}
						else if (body.length() != 0)
						{
							Logger.d("GetUserDataResponse", "Unrecognized fitness unit: " + body);
						}
					}
					catch (Exception e)
					{
						Logger.e("GetUserDataResponse", "Exception populating fitness unit", e);
					}
				}
			});


		// Float.valueOf throws NumberFormatException on non-numeric text such as "abc"; the catch
		// logs it and weight stays unset.
		fitnessInfoElement.getChild("weight").setEndTextElementListener(
				new EndTextElementListener()
				{
					@Override
					public void end(String body)
					{
						try
						{
							if (TextUtils.isEmpty(body))
								return;
							m_userData.SetWeight((Float.valueOf(body)));
						}
						catch (Exception e)
						{
							Logger.e("GetUserDataResponse", "Exception populating weight", e);
						}
					}
				});
		fitnessInfoElement.getChild("height").setEndTextElementListener(
				new EndTextElementListener()
				{
					@Override
					public void end(String body)
					{
						try
						{
							if (TextUtils.isEmpty(body))
								return;
							m_userData.SetHeight(Float.valueOf(body));
						}
						catch (Exception e)
						{
							Logger.e("GetUserDataResponse", "Exception populating height", e);
						}
					}
				});

		// Each code is compared as a whole string ignoring case, so "fr" does not shadow "fr-CA",
		// and "FR-ca" still maps to FrenchCanadian. A code not listed is logged at debug level and
		// leaves the language unset.
		userElement.getChild("Language").setEndTextElementListener(
				new EndTextElementListener()
				{
					@Override
					public void end(String body)
					{
						try
						{
							if (TextUtils.isEmpty(body))
								return;
							if (body.equalsIgnoreCase("de"))
							{
								m_userData.SetLanguage(Language.German);
							}
							else if (body.equalsIgnoreCase("en"))
							{
								m_userData.SetLanguage(Language.English);
							}
							else if (body.equalsIgnoreCase("es"))
							{
								m_userData.SetLanguage(Language.Spanish);
							}
							else if (body.equalsIgnoreCase("fr"))
							{
								m_userData.SetLanguage(Language.French);
							}
							else if (body.equalsIgnoreCase("fr-CA"))
							{
								m_userData.SetLanguage(Language.FrenchCanadian);
							}
							else if (body.equalsIgnoreCase("ja"))
							{
								m_userData.SetLanguage(Language.Japanese);
							}
							else if (body.equalsIgnoreCase("kr"))
							{
								m_userData.SetLanguage(Language.Korean);
							}
							else if (body.equalsIgnoreCase("pt-BR"))
							{
								m_userData.SetLanguage(Language.Portuguese);
							}
							else if (body.equalsIgnoreCase("ru"))
							{
								m_userData.SetLanguage(Language.Russian);
							}
							else if (body.equalsIgnoreCase("zh-CN"))
							{
								m_userData.SetLanguage(Language.ChineseSimplified);
							}
							else if (body.equalsIgnoreCase("zh-TW"))
							{
								m_userData.SetLanguage(Language.ChineseTraditional);
							}
							else
							{
								Logger.d("GetUserDataResponse", "Unrecognized language: " + body);
							}
								
						}
						catch (Exception e)
						{
							Logger.e("GetUserDataResponse", "Exception populating weight", e);
						}
					}
				});

		userElement.getChild("Locale").setEndTextElementListener(
				new EndTextElementListener()
				{
					@Override
					public void end(String body)
					{
						try
						{
							if (TextUtils.isEmpty(body))
								return;
							m_userData.SetLocale(body);
						}
						catch (Exception e)
						{
							Logger.e("GetUserDataResponse", "Exception populating weight", e);
						}
					}
				});

		
		// The body is treated as a URL and the bitmap is fetched inside the callback, so the parse
		// waits for the download. A failed fetch is caught and logged, and the avatar stays unset.
		userElement.getChild("Avatar").setEndTextElementListener(
				new EndTextElementListener()
				{
					@Override
					public void end(String body)
					{
						try
						{
							if (TextUtils.isEmpty(body))
								return;
							m_userData.SetAvatar(HttpUtility.getInstance().HttpGetBitmap(body));
						}
						catch (Exception e)
						{
							Logger.e("GetUserDataResponse", "Exception populating avatar", e);
						}
					}
				});
		
		// These calls only register more listeners, so their order relative to the ones above does
		// not affect the result.
		PopulateBirthDate(userElement);

		PopulateEmailData(userElement);

		PopulatePhoneData(userElement);
	}

	/**
	 * Each birth element stores its own part and then recomputes the full date from all three
	 * fields. The last one to arrive therefore sets the final value, whatever the element order.
	 * For example, BirthYear 1990, BirthMonth 7 and BirthDay 15 end as GregorianCalendar(1990, 6,
	 * 15), which is 15 July 1990. The intermediate dates are overwritten.
	 */
	private void PopulateBirthDate(Element userElement)
	{
		userElement.getChild("BirthYear").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					try
					{
						if (TextUtils.isEmpty(body))
							return;
						// Integer.valueOf throws on non-numeric text; the catch logs it, and the
						// year keeps its earlier value.
						m_birthYear = Integer.valueOf(body);
						GregorianCalendar cal = new GregorianCalendar(m_birthYear, m_birthMonth, m_birthDay);
						m_userData.SetBirthdate(cal.getTime());
					}
					catch (Exception e)
					{
						Logger.e("GetUserDataResponse", "Exception populating BirthYear", e);
					}
				}
			});

		userElement.getChild("BirthMonth").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					try
					{
						if (TextUtils.isEmpty(body))
							return;
						// Calendar months are zero-based
						m_birthMonth = Integer.valueOf(body) - 1;
						GregorianCalendar cal = new GregorianCalendar(m_birthYear, m_birthMonth, m_birthDay);
						m_userData.SetBirthdate(cal.getTime());
					}
					catch (Exception e)
					{
						Logger.e("GetUserDataResponse", "Exception populating BirthMonth", e);
					}
				}
			});

		userElement.getChild("BirthDay").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					try
					{
						if (TextUtils.isEmpty(body))
							return;
						// Until this runs, the day is 0, which rolls back to the last day of the
						// previous month.
						m_birthDay = Integer.valueOf(body);
						GregorianCalendar cal = new GregorianCalendar(m_birthYear, m_birthMonth, m_birthDay);
						m_userData.SetBirthdate(cal.getTime());
					}
					catch (Exception e)
					{
						Logger.e("GetUserDataResponse", "Exception populating BirthDay", e);
					}
				}
			});
	}

	/**
	 * One LoginData is shared by every email element. It must be final so the anonymous listeners
	 * can capture it. This works because the SAX callbacks for one email run in order (start,
	 * children, end) before the next email begins.
	 */
	private void PopulateEmailData(Element userElement)
	{
		final LoginData currentLogin = new LoginData();
		Element loginElement = userElement.getChild("login");
		Element emailsElement = loginElement.getChild("emails");
		Element emailElement = emailsElement.getChild("email");

		emailElement.setStartElementListener(
			new StartElementListener()
			{
				@Override
				public void start(Attributes attributes)
				{
					// Resetting at each start keeps an email that lacks address or status from
					// inheriting the previous entry's values.
					currentLogin.Login = "";
					currentLogin.Verified = false;
				}
			});

		emailElement.getChild("address").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					if (TextUtils.isEmpty(body))
						return;
					currentLogin.Login = body;
				}
			});

		emailElement.getChild("status").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					if (TextUtils.isEmpty(body))
						return;
					// Both "verified" and "unverified" are matched ignoring case.
					if (body.equalsIgnoreCase("verified"))
					{
						currentLogin.Verified = true;
					}
					else if (body.equalsIgnoreCase("unverified"))
					{
						currentLogin.Verified = false;
					}
					else
					{
						// An unknown status is logged and leaves Verified at its reset value of
						// false, or at the value set by an earlier status in the same email.
						Logger.e("GetUserDataResponse", "Unknown status: " + body);
					}
				}
			});

		emailElement.setEndElementListener(
			new EndElementListener()
			{
				@Override
				public void end()
				{
					// Runs once per email element. An entry with no address is still added, with
					// an empty login.
					m_userData.AddEmailLogin(currentLogin.Login, currentLogin.Verified);
				}
			});
	}

	/**
	 * Mirrors PopulateEmailData for phone entries, reading number instead of address. It uses its
	 * own LoginData, so phone and email state never mix.
	 */
	private void PopulatePhoneData(Element userElement)
	{
		final LoginData currentLogin = new LoginData();
		Element loginElement = userElement.getChild("login");
		Element phonesElement = loginElement.getChild("phones");
		Element phoneElement = phonesElement.getChild("phone");

		phoneElement.setStartElementListener(
			new StartElementListener()
			{
				@Override
				public void start(Attributes attributes)
				{
					// The reset gives each phone element a clean login and an unverified status.
					currentLogin.Login = "";
					currentLogin.Verified = false;
				}
			});

		phoneElement.getChild("number").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					if (TextUtils.isEmpty(body))
						return;
					currentLogin.Login = body;
				}
			});

		phoneElement.getChild("status").setEndTextElementListener(
			new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					if (TextUtils.isEmpty(body))
						return;
					if (body.equalsIgnoreCase("verified"))
					{
						currentLogin.Verified = true;
					}
					else if (body.equalsIgnoreCase("unverified"))
					{
						currentLogin.Verified = false;
					}
					else
					{
						Logger.e("GetUserDataResponse", "Unknown status: " + body);
					}
				}
			});

		phoneElement.setEndElementListener(
			new EndElementListener()
			{
				@Override
				public void end()
				{
					// Runs once per phone element, adding whatever number and status were
					// collected since its start.
					m_userData.AddPhoneLogin(currentLogin.Login, currentLogin.Verified);
				}
			});
	}

	/**
	 * Created in Parse and filled only by the parse callbacks.
	 */
	private UserData m_userData;
	/**
	 * The three birth fields hold a partial date between the year, month and day callbacks. The
	 * month is zero-based.
	 */
	private int m_birthYear;
	private int m_birthMonth;
	private int m_birthDay;
}
