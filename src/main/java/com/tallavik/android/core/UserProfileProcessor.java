package com.tallavik.android.core;

import com.tallavik.android.core.cop.DeleteUserProfileRequest;
import com.tallavik.android.core.cop.DeleteUserRequest;
import com.tallavik.android.core.cop.GetUserDataRequest;
import com.tallavik.android.core.cop.GetUserDataRequestV7;
import com.tallavik.android.core.cop.GetUserDataResponseV7;
import com.tallavik.android.core.cop.GetUserProfileRequest;
import com.tallavik.android.core.cop.PutUserDataRequest;
import com.tallavik.android.core.cop.PutUserDataRequestV7;
import com.tallavik.android.core.cop.PutUserProfileRequest;

import java.io.IOException;

/**
 * Cop process for user profile
 */
public class UserProfileProcessor
{
    private static UserProfileProcessor instance;

    private UserProfileProcessor()
    {
    }

    public static synchronized UserProfileProcessor getInstance()
    {
        if (instance == null)
        {
            instance = new UserProfileProcessor();
        }
        return instance;
    }

    public String postEmailChange(IRazerUser user, String email) throws IOException, UsageException, UnauthorizedException, WSException {
        return PutUserDataRequestV7.postEmailChange(user,email);

    }

    public String postRemoveEmail(IRazerUser user, String email) throws IOException, UsageException, UnauthorizedException, WSException {
        return PutUserDataRequestV7.postRemoveEmail(user,email);

    }
    /**
     * Get user data
     * @param user
     * @return
     * @throws CopException
     * @throws InvalidTokenException
     * @throws NotLoggedInException
     * @throws IOException
     */
    public UserData GetUserData(IRazerUser user) throws CopException, InvalidTokenException, NotLoggedInException, IOException
    {
        GetUserDataRequest req = new GetUserDataRequest (user);
        if (req.Execute())
            return req.GetResponse().GetUserData();

        if (req.GetResponse().IsTokenValid())
            throw new CopException (req.GetResponse());

        throw new InvalidTokenException();
    }

    /**
     * Get user data
     * @param user
     * @return
     * @throws CopException
     * @throws InvalidTokenException
     * @throws NotLoggedInException
     * @throws IOException
     */
    public UserDataV7 GetUserDataV7(IRazerUser user) throws CopException, InvalidTokenException, NotLoggedInException, IOException
    {
        GetUserDataRequestV7 req = new GetUserDataRequestV7 (user);
        if (req.Execute())
            return req.GetResponse().GetUserDataV7();

        if (req.GetResponse().IsTokenValid())
            throw new CopException (req.GetResponse());

        throw new InvalidTokenException();
    }

    /**
     * Update user data
     * @param jwt
     * @param device
     * @param user
     * @throws IOException
     * @throws CopException
     * @throws InvalidTokenException
     */
    public void jwtUpdateUserDataV7(String jwt, String device, UserDataV7 user) throws IOException, CopException, InvalidTokenException
    {
        PutUserDataRequest req = new PutUserDataRequest(jwt, device, user);
        if(req.Execute())
        {
            if(req.GetResponse().IsSucces())
                return;
            else
                throw new CopException(req.GetResponse());
        }
        if(req.GetResponse().IsTokenValid())
        {
            throw new CopException(req.GetResponse());
        }
        else
        {
            throw new InvalidTokenException();
        }
    }

    /**
     * Get user data
     * @param jwtToken
     * @param gdid
     * @return
     * @throws CopException
     * @throws InvalidTokenException
     * @throws IOException
     */
    public UserDataV7 jwtGetUserDataV7(String jwtToken, String gdid) throws IOException, CopException, InvalidTokenException
    {
        GetUserDataRequestV7 req = new GetUserDataRequestV7(jwtToken, gdid);
        if (req.Execute())
            return req.GetResponse().GetUserDataV7();

        if (req.GetResponse().IsTokenValid())
            throw new CopException(req.GetResponse());

        throw new InvalidTokenException();
    }

    /**
     * Get user data
     * @param jwtToken
     * @param gdid
     * @return
     * @throws CopException
     * @throws InvalidTokenException
     * @throws IOException
     */
    public UserDataV7 GetUserDataV7(String jwtToken, String gdid) throws CopException, InvalidTokenException, IOException
    {
        GetUserDataRequestV7 req = new GetUserDataRequestV7(jwtToken, gdid);
        if (req.Execute())
            return req.GetResponse().GetUserDataV7();

        if (req.GetResponse().IsTokenValid())
            throw new CopException(req.GetResponse());

        throw new InvalidTokenException();
    }

    /**
     * Parses user data from a raw response, null when there is none
     * @param response
     * @return
     */
    public UserDataV7 GetUserDataV7FromString(String response)
    {
        UserDataV7 userDataV7 = null;

        if (response != null)
        {
            GetUserDataResponseV7 userDataResponseV7 = new GetUserDataResponseV7();
            userDataResponseV7.Parse(response);

            userDataV7 = userDataResponseV7.GetUserDataV7();
        }

        return userDataV7;
    }

    /**
     * Delete the user account
     * @param user
     * @param password
     * @return
     * @throws IOException
     * @throws CopException
     * @throws InvalidTokenException
     */
    public boolean deleteAccount(IRazerUser user, String password) throws IOException, CopException, InvalidTokenException
    {
        DeleteUserRequest dur = new DeleteUserRequest(user, password);
        if (dur.Execute())
        {
            return true;
        }

        if (dur.GetResponse().IsTokenValid())
        {
            throw new CopException(dur.GetResponse());
        }

        throw new InvalidTokenException();
    }

    /**
     * Get user profile
     * @param user
     * @return
     * @throws CopException
     * @throws InvalidTokenException
     * @throws IOException
     */
    UserProfile GetUserProfile(IRazerUser user) throws CopException, InvalidTokenException, IOException
    {
        GetUserProfileRequest req = new GetUserProfileRequest (user);
        if (req.Execute())
            return req.GetResponse().GetUserProfile();

        if (req.GetResponse().IsTokenValid())
            throw new CopException (req.GetResponse());

        throw new InvalidTokenException();
    }

    /**
     * Delete profile name
     * @param user
     * @param profile
     * @throws CopException
     * @throws InvalidTokenException
     * @throws IOException
     */
    void DeleteUserProfile(IRazerUser user, String profile) throws CopException, InvalidTokenException, IOException
    {
        DeleteUserProfileRequest req = new DeleteUserProfileRequest (user, profile);
        if (req.Execute() == false)
        {
            if (req.GetResponse().IsTokenValid())
                throw new CopException (req.GetResponse());

            throw new InvalidTokenException();
        }
    }

    /**
     * Update user profile
     * @param user
     * @param profile
     * @throws CopException
     * @throws InvalidTokenException
     * @throws IOException
     */
    void PutUserProfile(IRazerUser user, UserProfile profile) throws CopException, InvalidTokenException, IOException
    {
        PutUserProfileRequest req = new PutUserProfileRequest (user, profile);
        if (req.Execute() == false)
        {
            if (req.GetResponse().IsTokenValid())
                throw new CopException (req.GetResponse());

            throw new InvalidTokenException();
        }
    }

    /**
     * Update user data
     * @param user
     * @param userData
     * @throws NotLoggedInException
     * @throws CopException
     * @throws InvalidTokenException
     * @throws IOException
     */
    void PutUserData(IRazerUser user, UserData userData) throws NotLoggedInException, CopException, InvalidTokenException, IOException
    {
        PutUserDataRequest req = new PutUserDataRequest (user, userData);
        if (req.Execute() == false)
        {
            if (req.GetResponse().IsTokenValid())
                throw new CopException (req.GetResponse());

            throw new InvalidTokenException();
        }
    }

    /**
     * Update user dataV7
     *
     * @param user
     * @param jwtToken
     * @param gdid
     * @param userData
     * @return
     * @throws NotLoggedInException
     * @throws CopException
     * @throws InvalidTokenException
     * @throws IOException
     */
    boolean PutUserDataV7(IRazerUser user, String jwtToken, String gdid, UserDataV7 userData) throws NotLoggedInException, CopException, InvalidTokenException, IOException
    {
        PutUserDataRequestV7 req = new PutUserDataRequestV7(user, jwtToken, gdid, userData);
        if (req.Execute() == false)
        {
            if (req.GetResponse().IsTokenValid())
                throw new CopException(req.GetResponse());

            throw new InvalidTokenException();
        }

        return true;
    }

}
