/*
 * Signals a missing user; Spring MVC answers it with a 404 and the reason "user not found".
 */
package io.bitbucket.josuesanchez9.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_FOUND, reason = "user not found")
public class UserNotFoundException extends RuntimeException {
}
