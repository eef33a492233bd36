/*
 * Resolves a ViewModel whose class is supplied at runtime from the Koin container's root scope,
 * passing the qualifier, default arguments, owner and parameters straight on to the scope-level
 * lookup.
 */
package app.koin2

import android.os.Bundle
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [ViewModel] of the given class through this Koin instance.
 */
@OptIn(KoinInternalApi::class)
fun <T : ViewModel> Koin.viewModel(
        qualifier: Qualifier?,
        defaultArguments: (() -> Bundle)?,
        owner: () -> ViewModelOwner,
        clazz: KClass<T>,
        parameters: (() -> ParametersHolder)?
): T {
    val rootScope = this.scopeRegistry.rootScope
    // The lambdas are passed on without being called, so the scope-level lookup decides when the
    // owner, bundle and parameters get built.
    return rootScope.getViewModel(qualifier, defaultArguments, owner, clazz, parameters)
}
