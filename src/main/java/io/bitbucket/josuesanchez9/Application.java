package io.bitbucket.josuesanchez9;

import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.security.SecurityScheme;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.filter.CommonsRequestLoggingFilter;

/**
 * Declares the "bearerAuth" scheme in the OpenAPI document, so Swagger UI offers a bearer JWT
 * field; ApplicationTest checks its scheme and format.
 */
@SpringBootApplication
@SecurityScheme(name = "bearerAuth", type = SecuritySchemeType.HTTP, scheme = "bearer", bearerFormat = "JWT")
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	/**
	 * Logs each request with its payload; LoggerRewritePolicy masks the sensitive values.
	 */
	@Bean
	public CommonsRequestLoggingFilter requestLoggingFilter() {
		CommonsRequestLoggingFilter filter = new CommonsRequestLoggingFilter();
		// Without the payload the logged line carries only the request line and headers.
		filter.setIncludePayload(true);
		// Long enough that a payload is not cut inside a value the mask must match whole.
		filter.setMaxPayloadLength(10000);
		return filter;
	}
}
