/*
 * Checks two effects of start-up: the endpoint table filled through JpaControllerRepository, and
 * the OpenAPI documents served without a token.
 */
package io.bitbucket.josuesanchez9;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import io.bitbucket.josuesanchez9.rest.v1.controllers.discovery.JpaControllerRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ApplicationTest extends ApiTest {

	@Autowired
	JpaControllerRepository jpaControllerRepository;

	@Test
	void storesTheEndpointListAtStartUp() {
		assertThat(jpaControllerRepository.findAll())
				.anySatisfy(row -> {
					// Methods are stored in bracketed form, so GET appears as "[GET]".
					assertThat(row.getUri()).isEqualTo("/v1/users/{id}");
					assertThat(row.getMethod()).isEqualTo("[GET]");
					// hashId equals the URI's String.hashCode widened to long.
					assertThat(row.getHashId()).isEqualTo((long) "/v1/users/{id}".hashCode());
				})
				.anySatisfy(row -> assertThat(row.getUri()).isEqualTo("/v1/users/{userId}/orders/{orderId}"));
	}

	@Test
	void servesTheOpenApiDocsWithoutAToken() throws Exception {
		mvc.perform(get("/v3/api-docs"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.paths['/v1/users'].post.summary").value("Create user"))
				.andExpect(jsonPath("$.paths['/v1/users'].post.requestBody.content['application/json']"
						+ ".examples['Create User'].value.role").value("USER_ADMIN"))
				.andExpect(jsonPath("$.paths['/v1/users/{id}'].get.summary").value("To get a user by id"))
				.andExpect(jsonPath("$.components.securitySchemes.bearerAuth.scheme").value("bearer"))
				.andExpect(jsonPath("$.components.securitySchemes.bearerAuth.bearerFormat").value("JWT"));
		// /swagger-ui.html only redirects to the UI's index page.
		mvc.perform(get("/swagger-ui.html")).andExpect(redirectedUrl("/swagger-ui/index.html"));
	}
}
