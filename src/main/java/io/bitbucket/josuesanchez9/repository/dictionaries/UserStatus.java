/*
 * NONE, or the cause of a user's block; UserModel stores the constant's name.
 */
package io.bitbucket.josuesanchez9.repository.dictionaries;

public enum UserStatus {
	NONE,
	BLOCKED_BY_EMAIL_NOT_VERIFIED,
	BLOCKED_BY_ADMIN,
	BLOCKED_BY_ATTEMPTS
}
