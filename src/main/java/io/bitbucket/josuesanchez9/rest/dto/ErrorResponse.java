/*
 * The error body sent to clients: the numeric status, an exception string and a message, put
 * together through the nested fluent builder.
 */
package io.bitbucket.josuesanchez9.rest.dto;

import org.springframework.http.HttpStatus;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ErrorResponse {

	/**
	 * The HTTP status code, for example 401 for HttpStatus.UNAUTHORIZED.
	 */
	private final int status;
	private final String exception;
	private final String message;

	public static class ErrorResponseBuilder {

		private HttpStatus status;
		private String exception;
		private String message;

		public ErrorResponseBuilder withStatus(HttpStatus status) {
			this.status = status;
			return this;
		}

		public ErrorResponseBuilder withException(String exception) {
			this.exception = exception;
			return this;
		}

		public ErrorResponseBuilder withMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * withStatus must be called first, because status.value() is read here.
		 */
		public ErrorResponse build() {
			return new ErrorResponse(status.value(), exception, message);
		}
	}
}
