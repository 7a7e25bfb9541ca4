/*
 * At startup, reads every request mapping registered with Spring MVC, orders the mappings by their
 * first path pattern and saves one SystemControllerModel row for each through the JPA repository.
 * Rows get sequential ids from 1 in that sorted order. hashId is the String hashCode of the
 * pattern, and method is the string form of the mapping's HTTP method set.
 */
package io.bitbucket.josuesanchez9.rest.v1.controllers.discovery;

import io.bitbucket.josuesanchez9.utils.log.AppLogger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@Service
public class DiscoveryControllerService {

    @Autowired
    private RequestMappingHandlerMapping requestMappingHandlerMapping;

    @Autowired
    private JpaControllerRepository jpaControllerRepository;

    /**
     * Runs once, after both fields are injected, so the mapping registry and the repository are
     * ready when it reads and saves.
     */
    @PostConstruct
    public void init() {
        Map<RequestMappingInfo, HandlerMethod> handlerMethods = requestMappingHandlerMapping.getHandlerMethods();
        // The counter is a one-element array because a lambda can only capture effectively final
        // locals. It is incremented before use, so the first saved id is 1.
        final long[] index = {0L};
        AppLogger.getLog().info("###### Entraaaaaa osea que puede que si vaya a funcionaaaar");
        // Sorting and then collecting into a LinkedHashMap keeps the alphabetical order for
        // forEach. The keep-first merge function never fires, because the keys come from a map and
        // are already distinct.
        handlerMethods.entrySet()
                .stream()
                .sorted((e1, e2) -> CharSequence
                        .compare(e1
                                        .getKey()
                                        .getPathPatternsCondition().getFirstPattern().getPatternString(),
                                e2
                                        .getKey()
                                        .getPathPatternsCondition().getFirstPattern().getPatternString()))
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        (e1, e2) -> e1,
                        LinkedHashMap::new))
                .forEach((key, value) -> {
                    AppLogger.getLog().info("{} {} {}", key, value,
                            String.format("%s", key
                                    .getPathPatternsCondition().getFirstPattern().getPatternString()).hashCode()
                    );
                    // hashId widens the int hash to long, so negative hashes stay negative. For
                    // example, "/a" gives 47*31+97 = 1554.
                    jpaControllerRepository.save(SystemControllerModel.builder()
                            .id((index[0] += 1L))
                            .hashId((long) String.format("%s", key
                                    .getPathPatternsCondition().getFirstPattern().getPatternString()).hashCode())
                            .method(key
                                    .getMethodsCondition().getMethods().toString())
                            .uri(key
                                    .getPathPatternsCondition().getFirstPattern().getPatternString())
                            .build());
                });
    }

}
