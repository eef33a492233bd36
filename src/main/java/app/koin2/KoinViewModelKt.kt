package app.koin2

import android.os.Bundle
import androidx.lifecycle.ViewModel
import org.koin.core.Koin
import owner.StoreOwner
import parameter.ParametersHolder
import qualifier.Qualifier
import viewmodel.resolve
import kotlin.reflect.KClass

/**
 * Resolves a [ViewModel] of the given class through this Koin instance.
 */
fun <T : ViewModel> Koin.viewModel(
        qualifier: Qualifier?,
        defaultArguments: (() -> Bundle)?,
        owner: () -> StoreOwner,
        clazz: KClass<T>,
        parameters: (() -> ParametersHolder)?
): T {
    val definition = this.i().d()
    // The owner, default-argument and parameter lambdas are passed on uncalled, so this function
    // never evaluates them itself.
    return resolve(definition, qualifier, defaultArguments, owner, clazz, parameters)
}
