/*
 * Declares the Dagger graph for the app, built from ApplicationModule and ViewModelModule. Each
 * inject overload performs members injection, filling the @Inject fields of an already created
 * activity, fragment, service or application object. Each of those classes must call its overload
 * on the component before using its injected fields.
 */
package com.daltanor.claire.core.di

import com.daltanor.AndroidApplication
import com.daltanor.claire.core.di.viewmodel.ViewModelModule
import com.daltanor.claire.core.navigation.RouteActivity
import com.daltanor.claire.core.platform.BaseActivity
import com.daltanor.claire.service.SyncService
import com.daltanor.claire.ui.detail.ClassicFragment
import com.daltanor.claire.ui.detail.ProfileDetailActivity
import com.daltanor.claire.ui.detail.PubGFragment
import com.daltanor.claire.ui.detail.PubGPrimaryFragment
import com.daltanor.claire.ui.detail.PubGSecondaryFragment
import com.daltanor.claire.ui.detail.RemapFragment
import com.daltanor.claire.ui.home.HomeActivity
import com.daltanor.claire.ui.info.InfoActivity
import com.daltanor.claire.ui.pair.ChooserFragment
import com.daltanor.claire.ui.pair.PairingFragment
import com.daltanor.claire.ui.pair.PairingTipFragment
import com.daltanor.claire.ui.permission.PermissionFragment
import com.daltanor.claire.ui.permission.ReconnectionFragment
import com.daltanor.claire.ui.profile.UserProfileActivity
import com.daltanor.claire.ui.splash.SplashActivity
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
        modules = [
            ApplicationModule::class,
            ViewModelModule::class
        ]
)

interface ApplicationComponent {

    /**
     * Dagger chooses the overload by the argument's static type.
     */
    fun inject(application: AndroidApplication)

    fun inject(routeActivity: RouteActivity)

    /**
     * Members injection for BaseActivity fills only fields visible from BaseActivity. Subclasses
     * passed here as BaseActivity receive no injection of their own declared fields unless they
     * have a dedicated overload.
     */
    fun inject(baseActivity: BaseActivity)
    fun inject(syncService: SyncService)

    fun inject(classicFragment: ClassicFragment)
    fun inject(profileDetail: ProfileDetailActivity)
    fun inject(pubGFragment: PubGFragment)
    fun inject(pubGPrimaryFragment: PubGPrimaryFragment)
    fun inject(pubGSecondaryFragment: PubGSecondaryFragment)
    fun inject(fragment: RemapFragment)


    //Home
    fun inject(homeActivity: HomeActivity)

    //Info
    fun inject(productFragment: InfoActivity.ProductFragment)
    fun inject(infoActivity: InfoActivity)

    //Pair
    fun inject(chooserFragment: ChooserFragment)
    fun inject(pairingFragment: PairingFragment)
    fun inject(pairingTipFragment: PairingTipFragment)

    //Permission
    fun inject(permissionFragment: PermissionFragment)
    fun inject(reconnectionFragment: ReconnectionFragment)

    //Profile
    fun inject(userProfileActivity: UserProfileActivity)

    //Splash
    fun inject(splashActivity: SplashActivity)
}
