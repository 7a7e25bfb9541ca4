package io.bitbucket.josuesanchez9.rest.v1.controllers.discovery;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * An endpoint of the service, stored at start-up by DiscoveryControllerService.
 */
@Entity
@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SystemControllerModel {

	@Id
	private Long id;
	/**
	 * The uri's String.hashCode widened to long, as ApplicationTest checks.
	 */
	private Long hashId;
	/**
	 * The methods in their printed set form, for example "[GET]".
	 */
	private String method;
	private String uri;
}
