/*
 * End-to-end login tests through MockMvc. They cover sign-up and token use, the countdown of
 * attempts that ends in a block, refusal of unknown, unreadable and inactive accounts, and
 * rejection of missing, malformed or expired tokens. The tests read and change users directly
 * through PortUserRepository and compare messages with MessageSource in the default locale.
 */
package io.bitbucket.josuesanchez9;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import io.bitbucket.josuesanchez9.repository.dictionaries.UserStatus;
import io.bitbucket.josuesanchez9.repository.entities.UserModel;
import io.bitbucket.josuesanchez9.repository.ports.PortUserRepository;
import io.bitbucket.josuesanchez9.security.JwtTokenProvider;
import io.bitbucket.josuesanchez9.security.JwtUserPrincipal;

import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;

class AuthenticationTest extends ApiTest {

	@Autowired
	PortUserRepository portUserRepository;

	@Autowired
	MessageSource messageSource;

	@Value("${jwt.secret}")
	String secret;

	@Test
	void signsUpLogsInAndCallsWithTheToken() throws Exception {
		long id = signUp("ann", true, true);
		// The stored password is encoded, so it differs from what was sent.
		assertNotEquals("pw-ann", portUserRepository.findById(id).orElseThrow().getPassword());
		portUserRepository.findById(id).ifPresent(user -> {
			// Lowering attempts to 1 lets the later assertion show that a successful login resets
			// them to 3.
			user.setAttempts(1);
			portUserRepository.saveOrUpdate(user);
		});

		String bearer = login("ann", "pw-ann")
				.andExpect(status().isOk())
				.andExpect(header().string(HttpHeaders.AUTHORIZATION, startsWith("Bearer ")))
				.andExpect(jsonPath("$.data.userId").value(id))
				.andReturn().getResponse().getHeader(HttpHeaders.AUTHORIZATION);
		assertEquals(3, portUserRepository.findById(id).orElseThrow().getAttempts());

		mvc.perform(get("/v1/users/" + id).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.username").value("ann"));
	}

	@Test
	void wrongPasswordsCountDownThenBlockTheAccount() throws Exception {
		long id = signUp("bob", true, true);
		// signUp starts at 3 attempts; each wrong password lowers the count, which is checked as
		// 2, 1, then 0.
		for (int attempts = 2; attempts >= 0; attempts--) {
			login("bob", "wrong").andExpect(status().isUnauthorized()).andExpect(jsonPath("$.status").value(401));
			assertEquals(attempts, portUserRepository.findById(id).orElseThrow().getAttempts());
		}
		// A fourth failure with 0 left blocks the account: the status becomes BLOCKED_BY_ATTEMPTS
		// and enabled becomes false.
		login("bob", "wrong").andExpect(status().isUnauthorized());
		UserModel user = portUserRepository.findById(id).orElseThrow();
		assertEquals(UserStatus.BLOCKED_BY_ATTEMPTS, user.getStatus());
		assertFalse(user.isEnabled());

		// Once the account is blocked, even the right password is refused, with the
		// blockedByAttempts message.
		login("bob", "pw-bob")
				.andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.message").value(
						messageSource.getMessage("exception.user.blockedByAttempts", null, Locale.getDefault())));
	}

	@Test
	void refusesUnknownUsersUnreadableBodiesAndInactiveAccounts() throws Exception {
		login("nobody", "pw").andExpect(status().isUnauthorized()).andExpect(jsonPath("$.exception").exists());
		// An empty body is answered with 401.
		mvc.perform(post("/login").content("")).andExpect(status().isUnauthorized());
		// Enabled but not activated, and still refused.
		signUp("carl", true, false);
		login("carl", "pw-carl").andExpect(status().isUnauthorized()).andExpect(jsonPath("$.status").value(401));
		// Activated but disabled; the message is exception.user.blocked, not the attempts one.
		signUp("dora", false, true);
		login("dora", "pw-dora")
				.andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.message").value(messageSource.getMessage("exception.user.blocked", null, Locale.getDefault())));
	}

	@Test
	void refusesRequestsWithoutAValidToken() throws Exception {
		// Without a token the chain answers 403, not 401.
		mvc.perform(get("/v1/users")).andExpect(status().isForbidden());
		mvc.perform(get("/v1/users").header(HttpHeaders.AUTHORIZATION, "Bearer not.a.token"))
				.andExpect(status().isForbidden());

		JwtUserPrincipal principal = new JwtUserPrincipal(1L, "ann", "", true, true, true, true,
				AuthorityUtils.createAuthorityList("ROLE_USER"));
		// A negative expiration sets expiry one second before issue, so the token is already
		// expired when it arrives while its signature stays valid.
		String expired = new JwtTokenProvider(secret, -1000).generateToken(
				new UsernamePasswordAuthenticationToken(principal, null, principal.getAuthorities()));
		mvc.perform(get("/v1/users").header(HttpHeaders.AUTHORIZATION, "Bearer " + expired))
				.andExpect(status().isForbidden());
	}
}
