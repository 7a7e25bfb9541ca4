package io.bitbucket.josuesanchez9;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

class OrderProductApiTest extends ApiTest {

	@Test
	void managesTheOrdersOfAUser() throws Exception {
		long userId = signUp("ivan", true, true);
		String bearer = bearer("ivan");
		String orders = "/v1/users/" + userId + "/orders";
		String created = mvc.perform(post(orders).contentType(MediaType.APPLICATION_JSON)
				.content("{\"description\":\"books\"}").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.userId").value(userId))
				.andExpect(jsonPath("$.user").doesNotExist())
				.andReturn().getResponse().getContentAsString();
		String order = orders + "/" + objectMapper.readTree(created).get("id").asLong();

		mvc.perform(get(order).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.description").value("books"));
		mvc.perform(get(orders).param("page", "0").param("size", "10").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.content[?(@.description == 'books')]").exists());
		mvc.perform(put(order).contentType(MediaType.APPLICATION_JSON).content("{\"description\":\"pens\"}")
				.header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk());
		mvc.perform(get(order).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.description").value("pens"))
				.andExpect(jsonPath("$.userId").value(userId));
		mvc.perform(delete(order).header(HttpHeaders.AUTHORIZATION, bearer)).andExpect(status().isOk());
		mvc.perform(get(order).header(HttpHeaders.AUTHORIZATION, bearer)).andExpect(status().isNotFound());
	}

	@Test
	void refusesTheOrdersOfAnotherUser() throws Exception {
		long userId = signUp("jane", true, true);
		signUp("kurt", true, true);
		mvc.perform(get("/v1/users/" + userId + "/orders").header(HttpHeaders.AUTHORIZATION, bearer("kurt")))
				.andExpect(status().isForbidden());
	}

	@Test
	void createsAndReadsAProduct() throws Exception {
		signUp("lena", true, true);
		String bearer = bearer("lena");
		String created = mvc.perform(post("/v1/products").contentType(MediaType.APPLICATION_JSON)
				.content("{\"id\":424242,\"name\":\"pen\",\"price\":1.5}").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk())
				.andReturn().getResponse().getContentAsString();
		long id = objectMapper.readTree(created).get("id").asLong();
		mvc.perform(get("/v1/products/" + id).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.name").value("pen"))
				.andExpect(jsonPath("$.price").value(1.5));
		assertNotEquals(424242L, id);
	}
}
