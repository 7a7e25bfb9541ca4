/*
 * Issues and verifies HMAC-signed JWTs with one key built from the jwt.secret property. A token
 * carries the user id as its JWT id, the username as its subject and the authority names as a
 * claim. Each read method parses and verifies the whole token again.
 */
package io.bitbucket.josuesanchez9.security;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Date;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Component;

/**
 * Signs and reads the JWTs of logged-in users.
 */
@Component
public class JwtTokenProvider {

	private final Key key;
	private final long expiration;

	public JwtTokenProvider(@Value("${jwt.secret}") String secret, @Value("${jwt.expiration}") long expiration) {
		// hmacShaKeyFor picks the HMAC-SHA strength from the key length and throws
		// WeakKeyException below 256 bits.
		this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
		this.expiration = expiration;
	}

	public String generateToken(Authentication authentication) {
		// The principal must be a JwtUserPrincipal, or this cast throws ClassCastException.
		JwtUserPrincipal principal = (JwtUserPrincipal) authentication.getPrincipal();
		// Expiry is now plus expiration milliseconds, so 3600000 gives one hour;
		// AuthenticationTest passes -1000 to get a token that has already expired.
		return Jwts.builder()
				.setId(String.valueOf(principal.getId()))
				.setSubject(principal.getUsername())
				.claim("authorities", principal.getAuthorities().stream()
						.map(GrantedAuthority::getAuthority)
						.collect(Collectors.toList()))
				.setExpiration(new Date(System.currentTimeMillis() + expiration))
				.signWith(key)
				.compact();
	}

	/**
	 * The verified claims; jjwt throws on a malformed, badly signed or expired token.
	 */
	public Claims readToken(String token) {
		return Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(token).getBody();
	}

	public Long getId(String token) {
		return Long.valueOf(readToken(token).getId());
	}

	public Date getExpiration(String token) {
		return readToken(token).getExpiration();
	}
}
