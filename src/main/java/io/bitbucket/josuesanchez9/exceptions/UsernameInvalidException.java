/*
 * A UsernameNotFoundException whose message is the given username, so handlers of that type catch
 * it too.
 */
package io.bitbucket.josuesanchez9.exceptions;

import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class UsernameInvalidException extends UsernameNotFoundException {

	public UsernameInvalidException(String username) {
		super(username);
	}
}
