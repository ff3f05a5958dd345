/*
 * Starts a Weld SE container, looks up the EnvioMail bean qualified with EnvioMailStandard and
 * checks that one send through it delivers exactly one copy to GreenMail.
 */
package com.fp.general.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fp.general.mail.cdi.qualifier.EnvioMailStandard;
import com.icegreen.greenmail.util.GreenMail;

import javax.enterprise.util.AnnotationLiteral;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.Test;

/**
 * Envio con la implementacion inyectada por CDI con {@link EnvioMailStandard}.
 * 
 */
class EnvioMailCdiTest {

	@Test
	void enviaConElEnvioMailStandardInyectado() throws Exception {
		GreenMail servidor = EjemploEnvioMail.iniciarServidor();
		try (WeldContainer contenedor = new Weld().initialize()) {
			// The anonymous AnnotationLiteral subclass is the runtime instance of the qualifier
			// that select needs; the container is closed at the end of the try block.
			EnvioMail envioMail = contenedor.select(EnvioMail.class,
					new AnnotationLiteral<EnvioMailStandard>() {
					}).get();

			envioMail.envioMail(EnvioMailTest.correo(new String[] { "ana@a.test" }, null, null));

			assertEquals(1, servidor.getReceivedMessages().length);
		} finally {
			servidor.stop();
		}
	}
}
