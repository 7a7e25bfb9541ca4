/*
 * The base for the integration tests: it boots the full context with MockMvc and offers helpers
 * that sign up a user, log in and fetch a bearer header. The helpers rely on one convention: a
 * user's password is "pw-" plus the username, which signUp sets and bearer assumes.
 */
package io.bitbucket.josuesanchez9;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The whole application behind MockMvc, with its security filters; each test signs up its own users.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTest {

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected ObjectMapper objectMapper;

	protected long signUp(String username, boolean enabled, boolean activated) throws Exception {
		String body = String.format("{\"name\":\"%1$s\",\"username\":\"%1$s\",\"password\":\"pw-%1$s\","
				+ "\"email\":\"%1$s@example.com\",\"role\":\"USER\",\"attempts\":3,\"status\":\"NONE\","
				+ "\"enabled\":%2$s,\"activated\":%3$s}", username, enabled, activated);
		String response = mvc.perform(post("/v1/users").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		// asLong returns 0 if /data/id is missing.
		return objectMapper.readTree(response).at("/data/id").asLong();
	}

	protected ResultActions login(String username, String password) throws Exception {
		// Returns the ResultActions unchecked, so tests can expect failures as well as successes.
		return mvc.perform(post("/login")
				.content(String.format("{\"username\":\"%s\",\"password\":\"%s\"}", username, password)));
	}

	/** The Authorization header of a successful login. */
	protected String bearer(String username) throws Exception {
		// Fails the test unless the login answers 200, then returns the header value, which begins
		// with "Bearer ".
		return login(username, "pw-" + username).andExpect(status().isOk()).andReturn().getResponse()
				.getHeader(HttpHeaders.AUTHORIZATION);
	}
}
