/*
 * Builds the one security filter chain and the password encoder bean. The chain takes its
 * AuthenticationManager from Spring's AuthenticationConfiguration and passes it, together with
 * JwtTokenProvider, to both JWT filters. The login filter also gets
 * JwtAuthenticationFailureHandler and the user repository.
 */
package io.bitbucket.josuesanchez9.security;

import io.bitbucket.josuesanchez9.repository.ports.PortUserRepository;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Stateless JWT security: POST /login issues the token, every other endpoint but the public ones
 * needs it. The authentication manager uses UserDetailsServiceImpl with the BCrypt encoder.
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class WebSecurityConfig {

	@Bean
	public BCryptPasswordEncoder bCryptPasswordEncoder() {
		// BCrypt hashes with a random salt, so the stored password differs from the plain text, as
		// AuthenticationTest checks.
		return new BCryptPasswordEncoder();
	}

	@Bean
	public SecurityFilterChain securityFilterChain(HttpSecurity http, AuthenticationConfiguration configuration,
			JwtTokenProvider jwtTokenProvider, JwtAuthenticationFailureHandler jwtAuthenticationFailureHandler,
			PortUserRepository portUserRepository) throws Exception {
		AuthenticationManager authenticationManager = configuration.getAuthenticationManager();
		// CSRF is off and no HTTP session is created, so each request must carry its own token and
		// POSTs need no CSRF token. Only POST is open on /v1/users; other methods there still need
		// a token.
		return http.csrf().disable()
				.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
				.authorizeRequests()
				.antMatchers(HttpMethod.POST, "/login", "/v1/users").permitAll()
				.antMatchers("/v3/api-docs/**", "/swagger-ui.html", "/swagger-ui/**", "/error").permitAll()
				.anyRequest().authenticated().and()
				.addFilter(new JwtAuthenticationFilter(authenticationManager, jwtTokenProvider,
						jwtAuthenticationFailureHandler, portUserRepository))
				.addFilter(new JwtAuthorizationFilter(authenticationManager, jwtTokenProvider))
				.build();
	}
}
