package io.bitbucket.josuesanchez9;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

class UserApiTest extends ApiTest {

	@Test
	void readsAUserWholeOrByFields() throws Exception {
		long id = signUp("erin", true, true);
		String bearer = bearer("erin");
		// A full read must not expose specificationFilter in the JSON.
		mvc.perform(get("/v1/users/" + id).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.email").value("erin@example.com"))
				.andExpect(jsonPath("$.specificationFilter").doesNotExist());
		// fields=name,email trims the response to those properties, and the missing username shows
		// that the other properties are dropped.
		mvc.perform(get("/v1/users/" + id).param("fields", "name,email").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.name").value("erin"))
				.andExpect(jsonPath("$.email").value("erin@example.com"))
				.andExpect(jsonPath("$.username").doesNotExist());
		mvc.perform(get("/v1/users/999999").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isNotFound());
	}

	@Test
	void listsAndPagesTheUsersThatMatchTheSetFields() throws Exception {
		signUp("fred", true, true);
		signUp("gina", true, true);
		String bearer = bearer("fred");
		// Plain /v1/users returns a bare JSON array rather than a page, and name=gina must match
		// exactly one user.
		mvc.perform(get("/v1/users").param("name", "gina").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.length()").value(1))
				.andExpect(jsonPath("$[0].username").value("gina"));
		// With no parameters both users must be listed; hasItem still passes if other users are
		// also present.
		mvc.perform(get("/v1/users").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$[*].username", hasItem("fred")))
				.andExpect(jsonPath("$[*].username", hasItem("gina")));
		// Unlike the plain list, the filter endpoint returns a page with totalElements and
		// content, and the email match must exclude gina.
		mvc.perform(get("/v1/users/filter").param("email", "fred@example.com").param("page", "0").param("size", "5")
				.header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.totalElements").value(1))
				.andExpect(jsonPath("$.content[0].username").value("fred"))
				.andExpect(jsonPath("$.content[*].username", not(hasItem("gina"))));
	}

	@Test
	void updatesTheSetFieldsOfAUser() throws Exception {
		long id = signUp("hank", true, true);
		String bearer = bearer("hank");
		// The body carries only name; the read that follows shows the email is kept, so fields
		// absent from the body stay as they were.
		mvc.perform(put("/v1/users/" + id).contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"Henry\"}")
				.header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.name").value("Henry"));
		mvc.perform(get("/v1/users/" + id).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.name").value("Henry"))
				.andExpect(jsonPath("$.email").value("hank@example.com"));
		// An unknown id gives 404 even when the body sets nothing.
		mvc.perform(put("/v1/users/999999").contentType(MediaType.APPLICATION_JSON).content("{}")
				.header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isNotFound());
	}
}
