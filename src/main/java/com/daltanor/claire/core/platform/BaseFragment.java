package com.daltanor.claire.core.platform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.daltanor.AndroidApplication;
import com.daltanor.claire.core.di.ApplicationComponent;

import javax.inject.Inject;

// The base of the app's fragments: inflates layoutId() and hands on the application's Dagger component.
public abstract class BaseFragment extends Fragment {

    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    private boolean hasProfileMappingChanges;

    public abstract int layoutId();

    // Set by the profile-editing fragments when a mapping changed; their activity returns it as a result.
    public boolean getHasProfileMappingChanges() {
        return hasProfileMappingChanges;
    }

    public void setHasProfileMappingChanges(boolean hasProfileMappingChanges) {
        this.hasProfileMappingChanges = hasProfileMappingChanges;
    }

    public ApplicationComponent getAppComponent() {
        return ((AndroidApplication) requireActivity().getApplication()).getAppComponent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    public void onBackPressed() {
    }
}
