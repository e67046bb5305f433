// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): the account picker is the host, which answers
// the sign-in Intent with GoogleSignIn.resultIntent(email); the account read from that result carries an idToken that
// the Firebase Auth stand-in's GoogleAuthProvider credential accepts for that email.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object GoogleSignIn {
    private const val EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL"
    private const val SIGN_IN_CANCELLED = 12501

    /** The idTokens handed out so far and the email each stands for (what Google's servers would check). */
    internal val issuedTokens = HashMap<String, String>()

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(options)

    /** Already complete: the account chosen in [data], or an ApiException when there is none (cancelled). */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)?.trim()
        if (email.isNullOrEmpty()) return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED, "Sign in cancelled")))
        val token = "google-id-token-" + UUID.randomUUID()
        issuedTokens[token] = email.lowercase()
        return Tasks.forResult(GoogleSignInAccount(token, email))
    }

    /** For the host and tests: the result Intent of the account picker once the person picked [email]. */
    @JvmStatic
    fun resultIntent(email: String): Intent = Intent().putExtra(EXTRA_EMAIL, email)
}

class GoogleSignInOptions private constructor(internal val serverClientId: String?, internal val email: Boolean) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var email = options.email

        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }

        fun requestEmail() = apply { email = true }

        fun build() = GoogleSignInOptions(serverClientId, email)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}

class GoogleSignInClient internal constructor(private val options: GoogleSignInOptions) {
    /** The account picker's Intent, answered by the host. */
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
            .putExtra("serverClientId", options.serverClientId)
            .putExtra("requestEmail", options.email)
}

class GoogleSignInAccount internal constructor(val idToken: String?, val email: String?)
