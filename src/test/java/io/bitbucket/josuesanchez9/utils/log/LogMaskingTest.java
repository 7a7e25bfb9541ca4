/*
 * Checks the request-log masking in two ways. One test sends a real sign-up request through
 * MockMvc while stdout is captured. The other calls LoggerRewritePolicy.rewrite directly with an
 * event from a different logger and expects that same object back.
 */
package io.bitbucket.josuesanchez9.utils.log;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import io.bitbucket.josuesanchez9.ApiTest;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.SimpleMessage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;

@ExtendWith(OutputCaptureExtension.class)
class LogMaskingTest extends ApiTest {

	@Test
	void masksThePasswordOfARequestLog(CapturedOutput output) throws Exception {
		// This request carries no bearer header, so signing up needs no token.
		mvc.perform(post("/v1/users").contentType(MediaType.APPLICATION_JSON)
				.content("{\"username\":\"mona\",\"password\":\"Sup3rS3cret\",\"enabled\":true,\"activated\":true}"))
				.andExpect(status().isOk());
		// The log must show the password key with the value {masked} and must never contain the
		// plain password.
		assertThat(output.getOut()).contains("\"password\":\"{masked}\"").doesNotContain("Sup3rS3cret");
	}

	@Test
	void leavesEventsOfOtherLoggersAsTheyAre() {
		LogEvent event = Log4jLogEvent.newBuilder().setLoggerName("io.bitbucket.josuesanchez9")
				.setMessage(new SimpleMessage("{\"password\":\"Sup3rS3cret\"}")).build();
		// Built with null, no masked properties and the argument password, the policy must return
		// this base-package event as the very same instance, unchanged.
		assertThat(LoggerRewritePolicy.createPolicy(null, new MaskedProperty[0], "password").rewrite(event))
				.isSameAs(event);
	}
}
