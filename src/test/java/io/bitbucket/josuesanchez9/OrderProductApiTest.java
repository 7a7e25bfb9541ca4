/*
 * Exercises the order and product endpoints through MockMvc, with each test signing up users and
 * sending their bearer headers on every call. Order URLs are nested under the owning user's id.
 * Ids for later calls are read from the JSON body of the create response with objectMapper. The
 * tests cover an order's full lifecycle, refusal of another user's order list, isolation of orders
 * between two users, and product creation.
 */
package io.bitbucket.josuesanchez9;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

class OrderProductApiTest extends ApiTest {

	@Test
	void managesTheOrdersOfAUser() throws Exception {
		long userId = signUp("ivan", true, true);
		String bearer = bearer("ivan");
		// Every order call for this user goes through this prefix, so the owner is always named in
		// the path.
		String orders = "/v1/users/" + userId + "/orders";
		// Create must answer 200 and report the owner as a plain userId field, without embedding a
		// user object.
		String created = mvc.perform(post(orders).contentType(MediaType.APPLICATION_JSON)
				.content("{\"description\":\"books\"}").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.userId").value(userId))
				.andExpect(jsonPath("$.user").doesNotExist())
				.andReturn().getResponse().getContentAsString();
		// The new order's own URL; for example, user id 7 and created id 12 give
		// /v1/users/7/orders/12.
		String order = orders + "/" + objectMapper.readTree(created).get("id").asLong();

		mvc.perform(get(order).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.description").value("books"));
		// The JSONPath filter only requires some element of the page's content with description
		// books, whatever its position.
		mvc.perform(get(orders).param("page", "0").param("size", "10").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.content[?(@.description == 'books')]").exists());
		// The update sends only a new description; the read that follows checks the new value and
		// that userId is still the same owner.
		mvc.perform(put(order).contentType(MediaType.APPLICATION_JSON).content("{\"description\":\"pens\"}")
				.header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk());
		mvc.perform(get(order).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.description").value("pens"))
				.andExpect(jsonPath("$.userId").value(userId));
		mvc.perform(delete(order).header(HttpHeaders.AUTHORIZATION, bearer)).andExpect(status().isOk());
		// A read of the same URL after the delete must answer 404.
		mvc.perform(get(order).header(HttpHeaders.AUTHORIZATION, bearer)).andExpect(status().isNotFound());
	}

	@Test
	void refusesTheOrdersOfAnotherUser() throws Exception {
		long userId = signUp("jane", true, true);
		signUp("kurt", true, true);
		// kurt's token used on jane's orders URL must be answered with 403.
		mvc.perform(get("/v1/users/" + userId + "/orders").header(HttpHeaders.AUTHORIZATION, bearer("kurt")))
				.andExpect(status().isForbidden());
	}

	@Test
	void keepsTheOrdersOfEachUserApart() throws Exception {
		long ownerId = signUp("nina", true, true);
		long otherId = signUp("otto", true, true);
		String owner = bearer("nina");
		String other = bearer("otto");
		// Two orders are created for nina, but only the first one's id is kept; the second gives
		// the description filter something to leave out.
		String created = mvc.perform(post("/v1/users/" + ownerId + "/orders").contentType(MediaType.APPLICATION_JSON)
				.content("{\"description\":\"cups\"}").header(HttpHeaders.AUTHORIZATION, owner))
				.andReturn().getResponse().getContentAsString();
		mvc.perform(post("/v1/users/" + ownerId + "/orders").contentType(MediaType.APPLICATION_JSON)
				.content("{\"description\":\"mugs\"}").header(HttpHeaders.AUTHORIZATION, owner));
		long orderId = objectMapper.readTree(created).get("id").asLong();

		// The filter must find just the cups order, so totalElements is 1 even though the owner
		// has two orders.
		mvc.perform(get("/v1/users/" + ownerId + "/orders").param("description", "cups")
				.header(HttpHeaders.AUTHORIZATION, owner))
				.andExpect(jsonPath("$.totalElements").value(1))
				.andExpect(jsonPath("$.content[0].id").value(orderId));
		mvc.perform(get("/v1/users/" + otherId + "/orders").header(HttpHeaders.AUTHORIZATION, other))
				.andExpect(jsonPath("$.totalElements").value(0));
		// Going to the owner's order through otto's user path gives 404, so order lookup depends
		// on the user in the path.
		mvc.perform(get("/v1/users/" + otherId + "/orders/" + orderId).header(HttpHeaders.AUTHORIZATION, other))
				.andExpect(status().isNotFound());
		// A delete through the other user's path does not come back as a response status here; the
		// test expects perform itself to throw a ServletException.
		assertThrows(ServletException.class, () -> mvc.perform(delete("/v1/users/" + otherId + "/orders/" + orderId)
				.header(HttpHeaders.AUTHORIZATION, other)));
		// The owner can still read the order afterwards, so the refused delete did not remove it.
		mvc.perform(get("/v1/users/" + ownerId + "/orders/" + orderId).header(HttpHeaders.AUTHORIZATION, owner))
				.andExpect(status().isOk());
	}

	@Test
	void createsAndReadsAProduct() throws Exception {
		signUp("lena", true, true);
		String bearer = bearer("lena");
		// The body carries a client-chosen id, 424242, alongside the name and price.
		String created = mvc.perform(post("/v1/products").contentType(MediaType.APPLICATION_JSON)
				.content("{\"id\":424242,\"name\":\"pen\",\"price\":1.5}").header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(status().isOk())
				.andReturn().getResponse().getContentAsString();
		long id = objectMapper.readTree(created).get("id").asLong();
		mvc.perform(get("/v1/products/" + id).header(HttpHeaders.AUTHORIZATION, bearer))
				.andExpect(jsonPath("$.name").value("pen"))
				.andExpect(jsonPath("$.price").value(1.5));
		// The returned id must differ from the one sent, so a client-supplied id is not used for
		// the new product.
		assertNotEquals(424242L, id);
	}
}
