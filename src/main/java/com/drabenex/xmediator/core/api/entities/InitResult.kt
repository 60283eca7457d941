/*
 * Gives the outcome of initialization: Success carries an init id, and each Error case carries a
 * fixed code from 1 to 3 and a message.
 */
package com.drabenex.xmediator.core.api.entities

sealed class InitResult {
    data class Success(val initId: String) : InitResult()

    sealed class Error(val errorCode: Int, val message: String) : InitResult() {
        data object AppDisabled : Error(1, "The app is disabled")
        data object ReInit : Error(2, "Initialization was already called")
        data object RequestFailed : Error(3, "The initialization request failed")
    }
}
