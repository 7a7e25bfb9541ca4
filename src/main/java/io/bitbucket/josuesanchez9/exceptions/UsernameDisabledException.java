package io.bitbucket.josuesanchez9.exceptions;

/**
 * A disabled account; the message tells why it is blocked.
 */
public class UsernameDisabledException extends RuntimeException {

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public UsernameDisabledException(String message) {
		super(message);
	}
}
