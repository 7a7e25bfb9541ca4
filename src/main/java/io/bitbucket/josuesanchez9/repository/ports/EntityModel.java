package io.bitbucket.josuesanchez9.repository.ports;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A persisted model that converts back to its domain object; it is written to JSON as that object.
 */
public interface EntityModel<D> {

	/**
	 * Jackson writes the returned domain object in place of the entity itself.
	 */
	@JsonValue
	D toDomain();
}
