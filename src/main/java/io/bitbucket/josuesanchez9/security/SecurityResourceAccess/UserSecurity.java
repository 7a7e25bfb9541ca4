/*
 * Meta-annotation that lets a method run only for callers holding the user role whose principal
 * userId equals the method's userId argument.
 */
package io.bitbucket.josuesanchez9.security.SecurityResourceAccess;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.security.access.prepost.PreAuthorize;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@PreAuthorize("hasRole('ROLE_USER') and #userId == authentication.principal.userId")
public @interface UserSecurity {
}
