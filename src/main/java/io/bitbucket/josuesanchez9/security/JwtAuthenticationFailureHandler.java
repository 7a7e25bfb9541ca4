/*
 * Turns a failed login into a JSON 401 reply, built as an ErrorResponse and serialized with a new
 * ObjectMapper. The message starts as the localized bad-credentials text. It is replaced by the
 * exception's own message when the cause is a UsernameDisabledException or an
 * AuthenticationException. JwtAuthenticationFilter installs this handler as its failure handler.
 */
package io.bitbucket.josuesanchez9.security;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.bitbucket.josuesanchez9.exceptions.UsernameDisabledException;
import io.bitbucket.josuesanchez9.rest.dto.ErrorResponse;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.stereotype.Component;

/**
 * The Class JwtAuthenticationFailureHandler.
 */
@Component
public class JwtAuthenticationFailureHandler implements AuthenticationFailureHandler {

  /** The Constant logger. */
  private static final Logger logger = LoggerFactory.getLogger(JwtAuthenticationFailureHandler.class);

  /** The message source. */
  @Autowired
  MessageSource messageSource;

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.springframework.security.web.authentication.AuthenticationFailureHandler#onAuthenticationFailure(javax.
   * servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse,
   * org.springframework.security.core.AuthenticationException)
   */
  @Override
  public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
      AuthenticationException exception) throws IOException {
    logger.error("Unauthorized error. Message - {}", exception.getMessage());
    response.setContentType("application/json");
    response.setCharacterEncoding("UTF-8");
    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    response.setContentType("application/json");
    // The JVM default locale, not the request's locale, picks the message bundle. A failure with
    // no cause, or with a cause of any other type, keeps this generic text.
    String errorMessage = messageSource.getMessage("exception.authentication.badCredentials", null, Locale.getDefault());
    if (exception.getCause() instanceof UsernameDisabledException) {
      // The outer exception's message is used here, not the cause's. When JwtAuthenticationFilter
      // wraps a caught failure, it copies the cause's message into the wrapper, so both carry the
      // same text.
      errorMessage = exception.getMessage();
    } else if (exception.getCause() instanceof AuthenticationException) {
      errorMessage = exception.getMessage();
    }
    // A failure raised without a cause, such as a locked account, reports the failure itself.
    final ErrorResponse errorResponse = new ErrorResponse.ErrorResponseBuilder().withStatus(HttpStatus.UNAUTHORIZED)
        .withException(Objects.requireNonNullElse(exception.getCause(), exception)
        .toString())
        .withMessage(errorMessage)
        .build();
    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    // writeValueAsBytes yields UTF-8 JSON, matching the encoding declared above. The bytes go
    // straight to the response output stream.
    response.getOutputStream()
        .write(new ObjectMapper().writeValueAsBytes(errorResponse));
  }

}
