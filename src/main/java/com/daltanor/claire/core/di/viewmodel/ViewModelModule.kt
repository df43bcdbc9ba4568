/*
 * Tells Dagger how to supply the screens' view models. ViewModelFactory serves as the
 * ViewModelProvider.Factory, and each ViewModel below enters a map keyed by its class through
 * ViewModelKey. Every method is an abstract @Binds, so Dagger reads only its parameter and return
 * types and passes the injected instance on unchanged. Adding a screen's view model means adding
 * one more method here, and reusing a key that is already present fails the build.
 */
package com.daltanor.claire.core.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.daltanor.claire.core.platform.BaseActViewModel
import com.daltanor.claire.ui.detail.ButtonListViewModel
import com.daltanor.claire.ui.detail.ProfileDetailViewModel
import com.daltanor.claire.ui.detail.PubGControlViewModel
import com.daltanor.claire.ui.home.HomeViewModel
import com.daltanor.claire.ui.pair.ChooserViewModel
import com.daltanor.claire.ui.pair.PairViewModel
import com.daltanor.claire.ui.permission.PermissionViewModel
import com.daltanor.claire.ui.profile.UserProfileViewModel
import com.daltanor.claire.ui.splash.SplashViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

// The bindings that DaggerApplicationComponent was generated from.
@Module
abstract class ViewModelModule {

    /**
     * Any injection of ViewModelProvider.Factory, such as BaseFragment.viewModelFactory, receives
     * ViewModelFactory through this binding.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds @IntoMap @ViewModelKey(BaseActViewModel::class)
    abstract fun bindsBaseViewModel(viewModel: BaseActViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(PairViewModel::class)
    abstract fun bindsPairViewModel(viewModel: PairViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(HomeViewModel::class)
    abstract fun bindsHomeViewModel(viewModel: HomeViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(ChooserViewModel::class)
    abstract fun bindsChooserViewModel(viewModel: ChooserViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(SplashViewModel::class)
    abstract fun bindsSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(UserProfileViewModel::class)
    abstract fun bindsUserProfileViewModel(viewModel: UserProfileViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(ProfileDetailViewModel::class)
    abstract fun bindsProfileDetailViewModel(viewModel: ProfileDetailViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(PermissionViewModel::class)
    abstract fun bindsPermissionViewModel(viewModel: PermissionViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(PubGControlViewModel::class)
    abstract fun bindsPubGControlViewModel(viewModel: PubGControlViewModel): ViewModel

    /**
     * The method name mentions PubG, but the map key and type are ButtonListViewModel; only the
     * key decides the map entry.
     */
    @Binds @IntoMap @ViewModelKey(ButtonListViewModel::class)
    abstract fun bindsPubGButtonListViewModel(viewModel: ButtonListViewModel): ViewModel
}
