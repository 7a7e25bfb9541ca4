/*
 * User endpoints under /v1/users: sign-up, reading one user, listing, paged filtering and update,
 * each delegating to UserService. Sign-up is open through WebSecurityConfig's permitAll on POST
 * /v1/users, and the other endpoints need a token. read can trim its answer to the named fields
 * with the injected ObjectMapper.
 */
package io.bitbucket.josuesanchez9.rest.v1.controllers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.bitbucket.josuesanchez9.repository.domains.User;
import io.bitbucket.josuesanchez9.rest.dto.Response;
import io.bitbucket.josuesanchez9.rest.v1.controllers.openapi.UserDocs;
import io.bitbucket.josuesanchez9.rest.v1.usescases.UserService;

import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/users")
public class UserController implements UserDocs {

	private final UserService userService;
	private final ObjectMapper objectMapper;

	public UserController(UserService userService, ObjectMapper objectMapper) {
		this.userService = userService;
		this.objectMapper = objectMapper;
	}

	@Override
	@PostMapping
	public ResponseEntity<Response> create(Authentication authentication, @RequestBody User user) {
		// The result is wrapped in a Response with status 200, so the new id sits at /data/id,
		// where ApiTest.signUp reads it.
		return ResponseEntity.ok(new Response.ResponseBuilder<>()
				.withStatus(HttpStatus.OK)
				.putData(userService.signUser(user.toEntity()))
				.build());
	}

	/**
	 * The user, or only the named fields of it.
	 */
	@Override
	@GetMapping("/{id}")
	public ResponseEntity<?> read(Authentication authentication, @PathVariable Long id,
			@RequestParam(required = false) Set<String> fields) {
		User user = userService.read(id).toDomain();
		if (fields == null) {
			return ResponseEntity.ok(user);
		}
		// Converting through Jackson gives the JSON property names as keys, the same ones a full
		// reply would carry.
		Map<String, Object> values = objectMapper.convertValue(user, new TypeReference<>() {
		});
		// Example: ?fields=username,email keeps only those two keys; unknown names match nothing,
		// and an empty set leaves an empty map.
		values.keySet().retainAll(fields);
		return ResponseEntity.ok(values);
	}

	@GetMapping
	public Object list(User user) {
		return userService.list(user);
	}

	@GetMapping("/filter")
	public Object filter(User user, Pageable pageable) {
		return userService.filter(user, pageable);
	}

	@PutMapping("/{id}")
	public Object update(@PathVariable Long id, @RequestBody User user) {
		return userService.update(id, user);
	}
}
