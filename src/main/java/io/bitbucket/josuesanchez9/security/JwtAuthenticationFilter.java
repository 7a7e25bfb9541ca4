/*
 * Handles login requests. It reads a JSON UserModel from the request body, checks the username and
 * password through the AuthenticationManager, and on success returns a JWT both in the
 * Authorization header and in a JSON Response body with the user id and expiry. It also keeps a
 * per-user attempts counter in PortUserRepository. Each bad-credentials or unreadable-body failure
 * lowers the counter or blocks the account, and a success resets it. Failures then go to the
 * JwtAuthenticationFailureHandler.
 */
package io.bitbucket.josuesanchez9.security;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.bitbucket.josuesanchez9.repository.dictionaries.UserStatus;
import io.bitbucket.josuesanchez9.repository.entities.UserModel;
import io.bitbucket.josuesanchez9.repository.ports.PortUserRepository;
import io.bitbucket.josuesanchez9.rest.dto.AuthToken;
import io.bitbucket.josuesanchez9.rest.dto.Response;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * The Class JwtAuthenticationFilter.
 */
public class JwtAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

  /** The jwt token provider. */
  private JwtTokenProvider jwtTokenProvider;

  /** The authentication manager. */
  private AuthenticationManager authenticationManager;

  /** The port user repository. */
  private PortUserRepository portUserRepository;

  /**
   * Instantiates a new jwt authentication filter.
   *
   * @param authenticationManager the authentication manager
   * @param jwtTokenProvider the jwt token provider
   * @param jwtAuthenticationFailureHandler the jwt authentication failure handler
   * @param portUserRepository the port user repository
   */
  public JwtAuthenticationFilter(AuthenticationManager authenticationManager, JwtTokenProvider jwtTokenProvider,
      JwtAuthenticationFailureHandler jwtAuthenticationFailureHandler, PortUserRepository portUserRepository) {
    this.authenticationManager = authenticationManager;
    this.jwtTokenProvider = jwtTokenProvider;
    this.portUserRepository = portUserRepository;
    // Registering the handler makes the base filter send every AuthenticationException from
    // attemptAuthentication to the JSON 401 writer.
    setAuthenticationFailureHandler(jwtAuthenticationFailureHandler);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter#
   * attemptAuthentication(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  @Override
  public Authentication attemptAuthentication(HttpServletRequest req, HttpServletResponse res)
      throws AuthenticationException {
    // Declared outside the try so the catch can pass it on. If the body cannot be parsed it stays
    // null, and the attempts update then fails inside its own guarded block.
    UserModel userModel = null;
    try {
      userModel = new ObjectMapper().readValue(req.getInputStream(), UserModel.class);
      // Only BadCredentialsException and IOException are caught below. Other
      // AuthenticationExceptions from the manager, such as one for a disabled user, skip the
      // attempts counter and reach the failure handler unchanged.
      return authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(userModel.getUsername(),
          userModel.getPassword(), new ArrayList<>()));
    } catch (BadCredentialsException | IOException e) {
      // The counter is persisted before the rethrow, so it is updated even though the login fails.
      addAttemptsAndBlock(userModel);
      // Rethrown as an AuthenticationException so that the failure handler writes the JSON 401.
      throw new BadCredentialsException(e.getMessage(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter#
   * successfulAuthentication(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse,
   * javax.servlet.FilterChain, org.springframework.security.core.Authentication)
   */
  @Override
  protected void successfulAuthentication(HttpServletRequest req, HttpServletResponse res, FilterChain chain,
      Authentication auth) throws IOException, ServletException {
    final String token = jwtTokenProvider.generateToken(auth);
    // The header value is "Bearer <token>", the same prefix that JwtAuthorizationFilter checks for
    // and strips.
    res.addHeader(HttpHeaders.AUTHORIZATION, TokenType.Bearer.name() + ' ' + token);
    res.setContentType("application/json");
    res.setCharacterEncoding("UTF-8");
    final AuthToken authToken = new AuthToken();
    authToken.setAccessToken(token);
    authToken.setUserId(jwtTokenProvider.getId(token));
    authToken.setExpiredDate(jwtTokenProvider.getExpiration(token));
    // Only a successful login restores the allowance. This happens before the body is written.
    clearAttempts(auth.getName());
    // The chain is not continued, so the login request ends with this body at the default status.
    res.getOutputStream()
    .write(new ObjectMapper()
    .writeValueAsBytes(new Response.ResponseBuilder<AuthToken>()
    .withStatus(HttpStatus.OK).putData(authToken).build()));
  }

  /**
   * Adds the attempts and block.
   *
   * @param userModel the user model
   */
  private void addAttemptsAndBlock(UserModel userModel) {
    // Any exception is swallowed, including the one raised when the username is unknown and the
    // lookup yields null. The caller still throws its BadCredentialsException.
    try {
      UserModel applicationUserModel = portUserRepository.findByUsername(userModel.getUsername()).orElse(null);
      // Starting from the 3 set by clearAttempts, three failures leave the counter at 2, 1 and 0.
      // A fourth failure finds 0 and marks the user BLOCKED_BY_ATTEMPTS and disabled. From then on
      // UserDetailsServiceImpl rejects that user as disabled.
      if (applicationUserModel.getAttempts() == 0) {
        applicationUserModel.setStatus(UserStatus.BLOCKED_BY_ATTEMPTS);
        applicationUserModel.setEnabled(false);
      } else {
        applicationUserModel.setAttempts(applicationUserModel.getAttempts() - 1);
      }
      portUserRepository.saveOrUpdate(applicationUserModel);
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Clear attempts.
   *
   * @param username the username
   */
  private void clearAttempts(String username) {
    try {
      UserModel userModel = portUserRepository.findByUsername(username).orElse(null);
      // Resets the user to the three failures that addAttemptsAndBlock counts down before
      // blocking.
      userModel.setAttempts(3);
      portUserRepository.saveOrUpdate(userModel);
    } catch (Exception e) {
      // ignore
    }
  }
}
