/*
 * The success envelope: a numeric status plus data, which clients read under "data", as ApiTest
 * does with /data/id.
 */
package io.bitbucket.josuesanchez9.rest.dto;

import org.springframework.http.HttpStatus;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Response<T> {

	private final int status;
	private final T data;

	public static class ResponseBuilder<T> {

		private HttpStatus status;
		private T data;

		public ResponseBuilder<T> withStatus(HttpStatus status) {
			this.status = status;
			return this;
		}

		public ResponseBuilder<T> putData(T data) {
			this.data = data;
			return this;
		}

		/**
		 * withStatus must be called first; HttpStatus.OK becomes 200.
		 */
		public Response<T> build() {
			return new Response<>(status.value(), data);
		}
	}
}
