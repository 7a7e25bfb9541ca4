package io.bitbucket.josuesanchez9.rest.dto;

import java.util.Date;

import lombok.Data;

/**
 * The token a login hands out; it is the principal of a request that carries it.
 */
@Data
public class AuthToken {

	private String accessToken;
	/**
	 * The id of the user who logged in, the same id the JWT carries.
	 */
	private Long userId;
	private Date expiredDate;
}
