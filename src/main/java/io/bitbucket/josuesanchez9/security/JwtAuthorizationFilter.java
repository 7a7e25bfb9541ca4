package io.bitbucket.josuesanchez9.security;

import io.bitbucket.josuesanchez9.rest.dto.AuthToken;
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.UnsupportedJwtException;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * The Class JwtAuthorizationFilter.
 */
public class JwtAuthorizationFilter extends BasicAuthenticationFilter {

  /** The jwt token provider. */
  private final JwtTokenProvider jwtTokenProvider;

  /**
   * Instantiates a new jwt authorization filter.
   *
   * @param authenticationManager the authentication manager
   * @param jwtTokenProvider the jwt token provider
   */
  public JwtAuthorizationFilter(AuthenticationManager authenticationManager, JwtTokenProvider jwtTokenProvider) {
    super(authenticationManager);
    this.jwtTokenProvider = jwtTokenProvider;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.springframework.web.filter.OncePerRequestFilter#doFilterInternal(javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse, javax.servlet.FilterChain)
   */
  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
      throws ServletException, IOException {
    try {
      // Requests without a Bearer header pass through unauthenticated so public endpoints still
      // work; access rules decide later.
      if (validateTokenExist(request, response)) {
        final String token = splitTokenType(request);
        // Claims are read first so a malformed or expired token throws before any principal is
        // built.
        final Claims claims = readTokenClaims(token);
        final AuthToken authToken = createAuthToken(token);
        // A valid token lacking an authorities claim leaves the request with no authentication at
        // all.
        if (claims.get("authorities") != null) {
          setUpSpringAuthentication(authToken, claims);
        } else {
          SecurityContextHolder.clearContext();
        }
      }
      // The chain runs inside the try, so JWT parse errors raised further down the chain are also
      // turned into 403.
      chain.doFilter(request, response);
    } catch (MalformedJwtException | UnsupportedJwtException | ExpiredJwtException e) {
      // Token parse failures answer 403, not 401, and stop the chain.
      response.setStatus(HttpServletResponse.SC_FORBIDDEN);
      response.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
    }
  }

  /**
   * Split token type.
   *
   * @param request the request
   * @return the string
   */
  private String splitTokenType(HttpServletRequest request) {
    // Removes every occurrence of "Bearer", not just the prefix, then trims the separating space.
    return request.getHeader(HttpHeaders.AUTHORIZATION).replace(TokenType.Bearer.name(), "").trim();
  }

  /**
   * Read token claims.
   *
   * @param jwtToken the jwt token
   * @return the claims
   */
  private Claims readTokenClaims(String jwtToken) {
    return jwtTokenProvider.readToken(jwtToken);
  }

  /**
   * Sets the up spring authentication.
   *
   * @param jwtToken the jwt token
   * @param claims the claims
   */
  @SuppressWarnings("unused")
  private void setUpSpringAuthentication(String jwtToken, Claims claims) {
    // Unused overload: the principal would be the raw token string.
    @SuppressWarnings("unchecked")
    List<String> authorities = (List<String>) claims.get("authorities");
    UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(jwtToken, claims,
        authorities.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList()));
    SecurityContextHolder.getContext().setAuthentication(authentication);
  }

  /**
   * Sets the up spring authentication.
   *
   * @param claims the claims
   */
  @SuppressWarnings("unused")
  private void setUpSpringAuthentication(Claims claims) {
    // Unused overload: the principal would be the token's id claim.
    @SuppressWarnings("unchecked")
    List<String> authorities = (List<String>) claims.get("authorities");
    UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(claims.getId(), claims,
        authorities.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList()));
    SecurityContextHolder.getContext().setAuthentication(authentication);
  }

  /**
   * Sets the up spring authentication.
   *
   * @param authToken the auth token
   * @param claims the claims
   */
  private void setUpSpringAuthentication(AuthToken authToken, Claims claims) {
    // The principal is the AuthToken, so controllers read user id and expiry from it; the claims
    // become the credentials.
    @SuppressWarnings("unchecked")
    List<String> authorities = (List<String>) claims.get("authorities");
    // Each authority string becomes a SimpleGrantedAuthority; a claim that is not a list of
    // strings fails at this point.
    UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(authToken, claims,
        authorities.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList()));
    SecurityContextHolder.getContext().setAuthentication(authentication);
  }

  /**
   * Creates the auth token.
   *
   * @param token the token
   * @return the auth token
   */
  private AuthToken createAuthToken(String token) {
    final AuthToken authToken = new AuthToken();
    authToken.setAccessToken(token);
    authToken.setUserId(jwtTokenProvider.getId(token));
    authToken.setExpiredDate(jwtTokenProvider.getExpiration(token));
    return authToken;
  }

  /**
   * Validate token exist.
   *
   * @param request the request
   * @param res the res
   * @return true, if successful
   */
  private boolean validateTokenExist(HttpServletRequest request, HttpServletResponse res) {
    final String authenticationHeader = request.getHeader(HttpHeaders.AUTHORIZATION);
    // The check is case-sensitive and prefix-only: "bearer x" is ignored, and "Bearerx" also
    // passes.
    if (authenticationHeader == null || !authenticationHeader.startsWith(TokenType.Bearer.name())) {
      return false;
    }
    return true;
  }

}
