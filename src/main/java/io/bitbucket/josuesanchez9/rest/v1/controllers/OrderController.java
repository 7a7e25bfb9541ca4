/*
 * REST endpoints for a user's orders under /v1/users/{userId}/orders. Each handler passes the
 * userId from the path, together with the order id or the body, straight to UserOrderService and
 * returns what the service gives back. The controller keeps no state of its own.
 */
package io.bitbucket.josuesanchez9.rest.v1.controllers;

import io.bitbucket.josuesanchez9.repository.domains.Order;
import io.bitbucket.josuesanchez9.rest.v1.usescases.userorder.UserOrderService;
import io.bitbucket.josuesanchez9.security.SecurityResourceAccess.UserSecurity;

import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The orders of a user; only that user's token reaches them.
 */
@RestController
@RequestMapping("/v1/users/{userId}/orders")
public class OrderController {

	private final UserOrderService userOrderService;

	public OrderController(UserOrderService userOrderService) {
		this.userOrderService = userOrderService;
	}

	/**
	 * The body's userId is ignored on input because it is read-only in Order, so the owner comes
	 * only from the path.
	 */
	@UserSecurity
	@PostMapping
	public Object create(@PathVariable Long userId, @RequestBody Order order) {
		return userOrderService.create(userId, order);
	}

	/**
	 * 404 when the user has no order with that id.
	 */
	@UserSecurity
	@GetMapping("/{orderId}")
	public ResponseEntity<?> read(@PathVariable Long userId, @PathVariable Long orderId) {
		// ResponseEntity.of answers 200 with the contained order; the cast requires read to return
		// an Optional, or it throws ClassCastException.
		return ResponseEntity.of((Optional<?>) userOrderService.read(userId, orderId));
	}

	@UserSecurity
	@GetMapping
	public Object filter(@PathVariable Long userId, Order order, Pageable pageable) {
		return userOrderService.filter(userId, order, pageable);
	}

	@UserSecurity
	@PutMapping("/{orderId}")
	public Object update(@PathVariable Long userId, @PathVariable Long orderId, @RequestBody Order order) {
		return userOrderService.update(userId, orderId, order);
	}

	@UserSecurity
	@DeleteMapping("/{orderId}")
	public Object delete(@PathVariable Long userId, @PathVariable Long orderId) {
		return userOrderService.delete(userId, orderId);
	}
}
