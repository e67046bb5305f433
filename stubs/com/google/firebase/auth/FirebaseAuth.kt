// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): accounts with email, password and a
// verified flag kept in memory; results are Tasks completed later on the main looper. Nothing is mailed: verification
// and reset messages go to FirebaseAuth.outbox, where the account's owner (the host, a test) reads their codes and
// applies them with applyActionCode / confirmPasswordReset, as the link in the real email would.
package com.google.firebase.auth

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.Task
import com.google.firebase.done
import com.google.firebase.later
import java.security.SecureRandom

class FirebaseAuth private constructor() {

    var currentUser: FirebaseUser? = null
        private set

    /** The language of the messages sent from now on (recorded on each [AuthMessage]). */
    private var languageCode: String? = null

    fun setLanguageCode(code: String) {
        languageCode = code
    }

    fun signOut() {
        currentUser = null
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = later {
        val address = checkNewEmail(email)
        checkPassword(password)
        signedIn(FirebaseUser(newUid(), address, password).also { accounts += it })
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = later {
        signedIn(withPassword(email, password))
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = later {
        signedIn(account(credential))
    }

    fun sendPasswordResetEmail(email: String): Task<Void> = done {
        val user = find(checkEmail(email))
        send(user.email!!, "PASSWORD_RESET", user)
    }

    /** Applies the code of a VERIFY_EMAIL or VERIFY_AND_CHANGE_EMAIL message, as opening its link does. */
    fun applyActionCode(code: String): Task<Void> = done {
        val message = use(code, "VERIFY_EMAIL", "VERIFY_AND_CHANGE_EMAIL")
        message.user.email = message.email
        message.user.isEmailVerified = true
    }

    /** Sets a new password with the code of a PASSWORD_RESET message. */
    fun confirmPasswordReset(code: String, newPassword: String): Task<Void> = done {
        checkPassword(newPassword)
        use(code, "PASSWORD_RESET").user.password = newPassword
    }

    private fun signedIn(user: FirebaseUser): AuthResult {
        currentUser = user
        return AuthResult(user)
    }

    internal fun account(credential: AuthCredential): FirebaseUser {
        if (credential.provider == "password") return withPassword(credential.email!!, credential.secret!!)
        val email = GoogleSignIn.issuedTokens[credential.secret]
            ?: throw FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
        // A Google account's email is verified; its Firebase account is made on its first sign-in
        val user = accounts.find { it.email == email } ?: FirebaseUser(newUid(), email, null).also { accounts += it }
        user.isEmailVerified = true
        return user
    }

    private fun withPassword(email: String, password: String): FirebaseUser {
        val user = find(checkEmail(email))
        if (password.isEmpty() || user.password != password) {
            throw FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        }
        return user
    }

    private fun find(email: String) = accounts.find { it.email == email }
        ?: throw FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")

    internal fun checkEmail(email: String): String {
        val address = email.trim().lowercase()
        if (address.isEmpty()) throw FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is empty.")
        if (!address.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+"))) {
            throw FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        }
        return address
    }

    internal fun checkNewEmail(email: String): String {
        val address = checkEmail(email)
        if (accounts.any { it.email == address }) {
            throw FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
        }
        return address
    }

    internal fun checkPassword(password: String) {
        if (password.length < 6) {
            throw FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
        }
    }

    internal fun send(email: String, kind: String, user: FirebaseUser) {
        messages += AuthMessage(email, kind, newUid(), languageCode, user)
    }

    private fun use(code: String, vararg kinds: String): AuthMessage {
        val message = messages.find { it.code == code && it.kind in kinds && it.code !in usedCodes }
            ?: throw FirebaseAuthException("ERROR_INVALID_ACTION_CODE", "The action code is invalid. This can happen if the code is malformed, expired, or has already been used.")
        usedCodes += code
        return message
    }

    private fun newUid() = (1..28).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")

    companion object {
        private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val random = SecureRandom()
        private val instance = FirebaseAuth()
        private val accounts = mutableListOf<FirebaseUser>()
        private val usedCodes = mutableSetOf<String>()
        private val messages = mutableListOf<AuthMessage>()

        /** For the host and tests: every message the service would have mailed, oldest first. */
        @JvmStatic
        val outbox: List<AuthMessage>
            get() = messages.toList()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        /** For the host and tests: no accounts, no one signed in, an empty outbox. */
        @JvmStatic
        fun reset() {
            accounts.clear()
            messages.clear()
            usedCodes.clear()
            instance.currentUser = null
            instance.languageCode = null
        }
    }
}

/**
 * A message the service would have mailed to [email]: [kind] is VERIFY_EMAIL, PASSWORD_RESET or VERIFY_AND_CHANGE_EMAIL,
 * [code] the action code its link carries, [languageCode] the language set with setLanguageCode when it was sent.
 */
class AuthMessage internal constructor(
    val email: String,
    val kind: String,
    val code: String,
    val languageCode: String?,
    internal val user: FirebaseUser,
) {
    override fun toString() = "AuthMessage($kind to $email, code $code, language $languageCode)"
}

class FirebaseUser internal constructor(val uid: String, email: String, internal var password: String?) {

    var email: String? = email
        internal set

    var isEmailVerified = false
        internal set

    private val auth get() = FirebaseAuth.getInstance()

    fun sendEmailVerification(): Task<Void> = done { auth.send(email!!, "VERIFY_EMAIL", this) }

    /** Mails a link to [newEmail]; applying its code makes it this account's (verified) email. */
    fun verifyBeforeUpdateEmail(newEmail: String): Task<Void> = done {
        auth.send(auth.checkNewEmail(newEmail), "VERIFY_AND_CHANGE_EMAIL", this)
    }

    fun updatePassword(password: String): Task<Void> = done {
        auth.checkPassword(password)
        this.password = password
    }

    fun reauthenticate(credential: AuthCredential): Task<Void> = done {
        if (auth.account(credential) !== this) {
            throw FirebaseAuthException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.")
        }
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class AuthCredential internal constructor(internal val provider: String, internal val email: String?, internal val secret: String?)

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String) = AuthCredential("password", email, password)
}

object GoogleAuthProvider {
    /** [idToken] is the one GoogleSignInAccount.idToken carries. */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential("google.com", null, idToken)
}

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)
