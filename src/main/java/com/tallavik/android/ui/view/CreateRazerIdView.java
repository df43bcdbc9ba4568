package com.tallavik.android.ui.view;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;

//Inherits basic read only view functions
//Add special functions for create razerID here
public interface CreateRazerIdView extends View
{
    void saved();
    void saveFailed(SynapseAuthenticationModel.Status status);
    String getRazerId();
    String getRazerNickname();
}
