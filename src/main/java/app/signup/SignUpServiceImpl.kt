/*
 * Runs the sign-up calls. Each public method gets a request from routeProvider, passes it to
 * dataLoader, and wraps the caller's completion in a private callback that turns the (value,
 * error) pair into a Kotlin Result. Confirmation and resend use enqueueRaw and never read the
 * response body. The form fetch and the form submit use enqueue with a DTO class for decoding.
 */
package app.signup

import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpConfirmationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpFormApiDTO
import model.ApiResponse
import network.JsonClient
import network.enqueue
import okio.BufferedSource
import app.data.SignUpDataService
import signup.SignUpRouteProvider

/**
 * Completion type shared by all four methods; each callback invocation calls it exactly once.
 */
private typealias ResultCallback<T> = (Result<T>) -> Unit

class SignUpServiceImpl(
    private var routeProvider: SignUpRouteProvider,
    private var dataLoader: JsonClient
) : SignUpDataService {

    override fun confirmAccount(
        accountConfirmationDto: AccountConfirmationApiDTO,
        completion: ResultCallback<Unit>,
    ) {
        val request = routeProvider.buildConfirmationRequest(accountConfirmationDto)
        // enqueueRaw hands the callback a BufferedSource that ConfirmAccountCallback never reads,
        // so success means only that no error was passed.
        dataLoader.enqueueRaw(request, ConfirmAccountCallback(completion))
    }

    /**
     * The response is decoded as SignUpFormApiDTO, while completion takes an ApiResponse, so
     * SignUpFormCallback passes the DTO on as an ApiResponse.
     */
    override fun fetchSignUpForm(completion: ResultCallback<ApiResponse>) {
        val request = routeProvider.buildFormRequest()
        dataLoader.enqueue<SignUpFormApiDTO>(
            request,
            SignUpFormApiDTO::class.java,
            SignUpFormCallback(completion),
        )
    }

    override fun resendConfirmationEmail(
        resendEmailApiDTO: ResendEmailApiDTO,
        completion: ResultCallback<Unit>,
    ) {
        val request = routeProvider.buildResendEmailRequest(resendEmailApiDTO)
        dataLoader.enqueueRaw(request, ResendEmailCallback(completion))
    }

    override fun submitSignUpForm(
        signUpFields: FormRequestApiDTO,
        completion: ResultCallback<SignUpConfirmationResponseApiDTO>,
    ) {
        val request = routeProvider.buildSubmitFormRequest(signUpFields)
        dataLoader.enqueue<SignUpConfirmationResponseApiDTO>(
            request,
            SignUpConfirmationResponseApiDTO::class.java,
            SubmitSignUpFormCallback(completion),
        )
    }

    /**
     * Adapts dataLoader's two-argument callback to ResultCallback; invoke only forwards p1 and p2
     * to onResult.
     */
    private class ConfirmAccountCallback(
        private val completion: ResultCallback<Unit>,
    ) : Function2<BufferedSource?, Error?, Unit> {
        override fun invoke(p1: BufferedSource?, p2: Error?) {
            onResult(p1, p2)
        }

        fun onResult(response: BufferedSource?, error: Error?) {
            // An error decides the outcome whatever the response: a non-null error gives a failure
            // carrying that error, and otherwise the result is Result.success(Unit), whether or
            // not a body arrived.
            completion(if (error != null) Result.failure(error) else Result.success(Unit))
        }
    }

    private class SignUpFormCallback(
        private val completion: ResultCallback<ApiResponse>,
    ) : Function2<SignUpFormApiDTO?, Error?, Unit> {
        override fun invoke(p1: SignUpFormApiDTO?, p2: Error?) {
            onResult(p1, p2)
        }

        fun onResult(dto: SignUpFormApiDTO?, error: Error?) {
            // Success needs both a decoded dto and a null error. Otherwise the error becomes the
            // cause of a new Throwable, and when dto and error are both null that Throwable has a
            // null cause.
            if (dto != null && error == null) {
                completion(Result.success(dto))
            } else {
                completion(Result.failure(Throwable(error)))
            }
        }
    }

    private class ResendEmailCallback(
        private val completion: ResultCallback<Unit>,
    ) : Function2<BufferedSource?, Error?, Unit> {
        override fun invoke(p1: BufferedSource?, p2: Error?) {
            onResult(p1, p2)
        }

        fun onResult(response: BufferedSource?, error: Error?) {
            // Same rule as ConfirmAccountCallback: only the error decides the outcome.
            completion(if (error != null) Result.failure(error) else Result.success(Unit))
        }
    }

    private class SubmitSignUpFormCallback(
        private val completion: ResultCallback<SignUpConfirmationResponseApiDTO>,
    ) : Function2<SignUpConfirmationResponseApiDTO?, Error?, Unit> {
        override fun invoke(p1: SignUpConfirmationResponseApiDTO?, p2: Error?) {
            onResult(p1, p2)
        }

        fun onResult(dto: SignUpConfirmationResponseApiDTO?, error: Error?) {
            // Same rule as SignUpFormCallback: a null dto or a non-null error gives a failure with
            // the error as its cause.
            if (dto != null && error == null) {
                completion(Result.success(dto))
            } else {
                completion(Result.failure(Throwable(error)))
            }
        }
    }
}
