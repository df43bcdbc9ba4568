package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserData
{
	public static final String FIELD_RAZER_ID = "UserData RazerId";
	public static final String FIELD_LAST_NAME = "UserData Last Name";
	public static final String FIELD_FIRST_NAME = "UserData First Name";
	public static final String FIELD_NICKNAME = "UserData Nickname";
	public static final String FIELD_LOCALE = "UserData Locale";
	public static final String FIELD_HEIGHT = "UserData Height";
	public static final String FIELD_WEIGHT = "UserData Weight";

	private String m_razerId;
	private String m_lastName;
	private String m_firstName;
	private String m_nickname;
	private Gender m_gender;
	private Date m_birthdate;
	private String m_locale;
	private Language m_language;
	private Bitmap m_avatar;
	private List<LoginData> m_emailLogins;
	private List<LoginData> m_phoneLogins;
	private FitnessUnit m_fitnessUnit;
	private float m_height;
	private float m_weight;

	public UserData()
	{
		ClearGender();
		ClearFitnessUnit();
		ClearLanguage();
		m_emailLogins = new ArrayList<LoginData>();
		m_phoneLogins = new ArrayList<LoginData>();
	}

	/**
	 * Get the user's RazerId.
	 * 
	 * @return the user's RazerId.
	 */
	public String GetRazerId()
	{
		return m_razerId;
	}

	/**
	 * Check if this user has a razer id.
	 * 
	 * @return if the user has a razer id.
	 */
	public boolean HasRazerId()
	{
		return !TextUtils.isEmpty(m_razerId);
	}

	/**
	 * Clears set razer id.
	 */
	public void ClearRazerId()
	{
		SetRazerId(null);
	}

	/**
	 * Set the user's razer id.
	 * 
	 * @param razerId
	 *            the razer id.
	 * @throws RazerArgumentException Invalid RazerId length
	 */
	public void SetRazerId(final String razerId) throws RazerArgumentException
	{
		if (TextUtils.isEmpty(razerId))
		{
			m_razerId = null;
		}
		else if (razerId.length() < 5 || razerId.length() > 24)
		{
			throw new RazerArgumentException(FIELD_RAZER_ID, "RazerId must be between 5 and 24 characters");
		}
		else
		{
			m_razerId = razerId;
		}
	}

	/**
	 * Get the user's last name.
	 * 
	 * @return the user's last name.
	 */
	public String GetLastName()
	{
		return m_lastName;
	}

	/**
	 * Check if this user has a last name.
	 * 
	 * @return if the user has a last name.
	 */
	public boolean HasLastName()
	{
		return !TextUtils.isEmpty(m_lastName);
	}

	/**
	 * Clears set last name.
	 */
	public void ClearLastName()
	{
		SetLastName(null);
	}

	/**
	 * Set the user's last name.
	 * 
	 * @param lastName
	 *            the last name.
	 * @throws RazerArgumentException Last name is longer than 255 characters
	 */
	public void SetLastName(final String lastName) throws RazerArgumentException
	{
		if (lastName != null && lastName.length() > 255)
		{
			throw new RazerArgumentException(FIELD_LAST_NAME, "Last name must be less than 255 characters");
		}

		m_lastName = lastName;
	}

	/**
	 * Get the user's first name.
	 *
	 * @return the user's first name.
	 */
	public String GetFirstName()
	{
		return m_firstName;
	}

	/**
	 * Check if this user has a first name.
	 *
	 * @return if the user has a first name.
	 */
	public boolean HasFirstName()
	{
		return !TextUtils.isEmpty(m_firstName);
	}

	/**
	 * Clears set first name.
	 */
	public void ClearFirstName()
	{
		SetFirstName(null);
	}

	/**
	 * Set the user's first name.
	 *
	 * @param firstName
	 *            the first name.
	 * @throws RazerArgumentException First name is longer than 255 characters
	 */
	public void SetFirstName(final String firstName) throws RazerArgumentException
	{
		if (firstName != null && firstName.length() >255)
		{
			throw new RazerArgumentException(FIELD_FIRST_NAME, "First name must be less than 255 characters");
		}

		m_firstName = firstName;
	}

	/**
	 * Get the user's nickname.
	 * 
	 * @return the user's nickname.
	 */
	public String GetNickname()
	{
		return m_nickname;
	}

	/**
	 * Check if this user has a nickname.
	 * 
	 * @return if the user has a nickname.
	 */
	public boolean HasNickname()
	{
		return !TextUtils.isEmpty(m_nickname);
	}

	/**
	 * Clears set nickname.
	 */
	public void ClearNickname()
	{
		SetNickname(null);
	}

	/**
	 * Set the user's nickname.
	 * 
	 * @param nickname
	 *            The nickname.
	 * @throws RazerArgumentException Invalid nickname length
	 */
	public void SetNickname(final String nickname) throws RazerArgumentException
	{
		if (TextUtils.isEmpty(nickname))
		{
			m_nickname = null;
		}
		else if (nickname.length() < 3 || nickname.length() > 100)
		{
			throw new RazerArgumentException(FIELD_NICKNAME, "Nickname must be between 3 and 100 characters");
		}
		else
		{
			m_nickname = nickname;
		}
	}

	/**
	 * Get the user's gender.
	 * 
	 * @return the user's gender.
	 */
	public Gender GetGender()
	{
		return m_gender;
	}

	/**
	 * Check if this user has a gender.
	 * 
	 * @return if the user has a gender.
	 */
	public boolean HasGender()
	{
		return m_gender != Gender.Undefined;
	}

	/**
	 * Clears set gender.
	 */
	public void ClearGender()
	{
		SetGender(Gender.Undefined);
	}

	/**
	 * Set the user's gender.
	 * 
	 * @param gender
	 *            the gender.
	 */
	public void SetGender(final Gender gender)
	{
		m_gender = gender;
	}

	/**
	 * Get the user's birth date.
	 * 
	 * @return the user's birth date.
	 */
	public Date GetBirthdate()
	{
		return m_birthdate;
	}

	/**
	 * Check if this user has a birth date.
	 * 
	 * @return if the user has a birth date.
	 */
	public boolean HasBirthdate()
	{
		return m_birthdate != null;
	}

	/**
	 * Clears set birth date.
	 */
	public void ClearBirthdate()
	{
		SetBirthdate(null);
	}

	/**
	 * Set the user's birth date.
	 * 
	 * @param birthdate
	 *            Birthday.
	 */
	public void SetBirthdate(Date birthdate)
	{
		if (birthdate == null)
		{
			m_birthdate = null;
		}
		else
		{
			// Clone to decouple the provided date object from the changes internally
			m_birthdate = (Date) birthdate.clone();
		}
	}

	/**
	 * Get the number of email logins.
	 */
	public int GetEmailLoginCount()
	{
		return m_emailLogins.size();
	}
	
	/**
	 * Get an email.
	 * 
	 * @param emailIndex
	 *            Index of the email
	 * @return the email login.
	 */
	public LoginData GetEmailLogin(final int emailIndex)
	{
		return m_emailLogins.get(emailIndex);
	}
	
	/**
	 * Add an email login.
	 *
	 * @param emailLogin
	 *            Email to add
	 * @param primaryEmail
	 *            Whether email is primary or not
	 */
	public void AddEmailLogin(final String emailLogin, final boolean primaryEmail)
	{
		LoginData loginData = new LoginData(emailLogin, primaryEmail);
		m_emailLogins.add(loginData);
	}
	
	/**
	 * Get the number of phone logins.
	 */
	public int GetPhoneLoginCount()
	{
		return m_phoneLogins.size();
	}
	
	/**
	 * Get a phone login.
	 * 
	 * @param phoneIndex
	 *            Index of the phone.
	 * @return the phone login.
	 */
	public LoginData GetPhoneLogin(final int phoneIndex)
	{
		return m_phoneLogins.get(phoneIndex);
	}
	
	/**
	 * Add a phone login.
	 *
	 * @param phoneLogin
	 *          The phone to add.
	 * @param primaryPhone
	 *          Whether phone is primary or not.
	 */
	public void AddPhoneLogin(final String phoneLogin, final boolean primaryPhone)
	{
		LoginData loginData = new LoginData(phoneLogin, primaryPhone);
		m_phoneLogins.add(loginData);
	}

	/**
	 * Get the user's fitness unit.
	 * 
	 * @return the user's fitness unit.
	 */
	public FitnessUnit GetFitnessUnit()
	{
		return m_fitnessUnit;
	}

	/**
	 * Check if this user has a fitness unit.
	 * 
	 * @return if the user has a fitness unit.
	 */
	public boolean HasFitnessUnit()
	{
		return m_fitnessUnit != FitnessUnit.Undefined;
	}

	/**
	 * Clears set fitness unit.
	 */
	public void ClearFitnessUnit()
	{
		SetFitnessUnit(FitnessUnit.Undefined);
	}

	/**
	 * Set the user's fitness unit.
	 * 
	 * @param fitnessUnit
	 *            the fitness unit.
	 */
	public void SetFitnessUnit(final FitnessUnit fitnessUnit)
	{
		m_fitnessUnit = fitnessUnit;
	}

	/**
	 * Get the user's height.
	 * 
	 * @return the user's height.
	 */
	public float GetHeight()
	{
		return m_height;
	}

	/**
	 * Check if this user has a height.
	 * 
	 * @return if the user has a height.
	 */
	public boolean HasHeight()
	{
		return m_height > 0;
	}

	/**
	 * Clears set height.
	 */
	public void ClearHeight()
	{
		SetHeight(0.0f);
	}

	/**
	 * Set the user's height.
	 * 
	 * @param height
	 *            the height.	
	 * @throws RazerArgumentException Negative height value given
	 */
	public void SetHeight(final float height) throws RazerArgumentException
	{
		if (height < 0)
		{
			throw new RazerArgumentException(FIELD_HEIGHT, "Height cannot be negative");
		}
		else
		{
			m_height = height;
		}
	}

	/**
	 * Get the user's weight.
	 * 
	 * @return the user's weight.
	 */
	public float GetWeight()
	{
		return m_weight;
	}

	/**
	 * Check if this user has a weight.
	 * 
	 * @return if the user has a weight.
	 */
	public boolean HasWeight()
	{
		return m_weight > 0;
	}

	/**
	 * Clears set weight.
	 */
	public void ClearWeight()
	{
		SetWeight(0.0f);
	}

	/**
	 * Set the user's weight.
	 * 
	 * @param weight
	 *            the weight.	
	 * @throws RazerArgumentException Negative weight value given
	 */
	public void SetWeight(final float weight) throws RazerArgumentException
	{
		if (weight < 0)
		{
			throw new RazerArgumentException(FIELD_WEIGHT, "Weight cannot be negative");
		}
		else
		{
			m_weight = weight;
		}
	}

	/**
	 * Get the locale of the user.
	 * 
	 * @return the user's locale.
	 *
	 */
	public String GetLocale()
	{
		return m_locale;
	}

	/**
	 * Check if this user has a locale.
	 * 
	 * @return if the user has a locale.
	 */
	public boolean HasLocale()
	{
		return !TextUtils.isEmpty(m_locale);
	}

	/**
	 * Clears set locale.
	 */
	public void ClearLocale()
	{
		SetLocale(null);
	}

	/**
	 * Set the locale of the user.
	 * 
	 * @param locale
	 *            The locale.
	 * @throws RazerArgumentException Locale is longer than 25 characters.
	 */
	public void SetLocale(final String locale) throws  RazerArgumentException
	{
		if (locale == null)
		{
			m_locale = null;
		}
		else if (locale.length() > 25)
		{
			throw new RazerArgumentException(FIELD_LOCALE, "The locale must be less than 26 characters.");
		}
		else
		{
			m_locale = locale;
		}
	}

	/**
	 * Get the user's language.
	 * 
	 * @return the user's language..
	 */
	public Language GetLanguage()
	{
		return m_language;
	}

	/**
	 * Check if this user has a language.
	 * 
	 * @return if the user has a language.
	 */
	public boolean HasLanguage()
	{
		return m_language != Language.Undefined;
	}

	/**
	 * Clears set language.
	 */
	public void ClearLanguage()
	{
		SetLanguage(Language.Undefined);
	}

	/**
	 * Set the user's preferred language.
	 * 
	 * @param language
	 *            The preferred language.
	 */
	public void SetLanguage(final Language language)
	{
		m_language = language;
	}

	/**
	 * Get the user's avatar.
	 * 
	 * @return the user's avatar.
	 */
	public Bitmap GetAvatar()
	{
		return m_avatar;
	}

	/**
	 * Get if this user has an avatar.
	 * 
	 * @return if the user has an avatar.
	 */
	public boolean HasAvatar()
	{
		return m_avatar != null;
	}

	/**
	 * Clear the previously set user's avatar.
	 */
	public void ClearAvatar()
	{
		SetAvatar(null);
	}

	/**
	 * Set the user's avatar.
	 * 
	 * @param avatar
	 *            The avatar.
	 */
	public void SetAvatar(final Bitmap avatar)
	{
		m_avatar = avatar;
	}

	@Override
	public String toString() {
		return "UserData [m_razerId=" + m_razerId + ", m_lastName=" + m_lastName + ", m_firstName=" + m_firstName
				+ ", m_nickname=" + m_nickname + ", m_gender=" + m_gender.name() + ", m_birthdate=" + m_birthdate
				+ ", m_locale=" + m_locale + ", m_language=" + m_language + ", m_emailLogins=" + m_emailLogins
				+ ", m_phoneLogins=" + m_phoneLogins + ", m_fitnessUnit=" + m_fitnessUnit.name() + ", m_height=" + m_height
				+ ", m_weight=" + m_weight + "]";
	}
}
