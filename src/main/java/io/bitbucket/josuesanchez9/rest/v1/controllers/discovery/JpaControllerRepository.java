/*
 * Spring Data repository that gives CRUD and paging for SystemControllerModel rows keyed by a Long
 * id.
 */
package io.bitbucket.josuesanchez9.rest.v1.controllers.discovery;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface JpaControllerRepository extends JpaRepository<SystemControllerModel, Long> {
}
