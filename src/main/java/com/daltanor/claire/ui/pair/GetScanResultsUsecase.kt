package com.daltanor.claire.ui.pair

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.repository.ScannerFactory
import javax.inject.Inject

/** The controllers that can be paired over the current connection type (BLE scan or USB devices). */
class GetScanResultsUsecase @Inject constructor(private val factory: ScannerFactory) :
    UseCase<List<Controller>, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, List<Controller>> =
        factory.getRepository().scanResults(true)
}
