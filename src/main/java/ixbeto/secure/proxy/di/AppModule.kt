/*
 * Declares the Koin modules; only the view-model module registers a definition, supplying
 * MainViewModel.
 */
package ixbeto.secure.proxy.di

import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module


val viewModelModule = module {
    viewModel { MainViewModel() }
}

val reposModule = module {

}

val remoteModule = module {


}


val localModule = module {


}


@JvmField
val modules=listOf(
    viewModelModule,
    localModule,
    reposModule,
    remoteModule
)
fun getModules() = modules
