/*
 * Sends through the factory to a fresh GreenMail server per test, started in iniciar and stopped
 * in detener so message counts start at zero, and checks delivery, headers, MIME parts, error
 * mapping and logging. The static correo helper builds the common DTO and is also used by the
 * authentication and CDI tests.
 */
package com.fp.general.mail;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.general.mail.dto.EnvioCorreoDTO;
import com.fp.general.mail.exception.EnvioMailException;
import com.fp.general.mail.factory.EnvioMailFactory;
import com.fp.general.mail.resources.MailMessages;
import com.icegreen.greenmail.util.GreenMail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Envios a un servidor GreenMail en el host y puerto del bundle.
 * 
 */
class EnvioMailTest {

	/**
	 * The non-ASCII text checks that the HTML body survives encoding unchanged.
	 */
	static final String HTML = "<p>Hola ñandú</p>";

	private GreenMail servidor;

	static EnvioCorreoDTO correo(String[] para, String[] cc, String[] cco) {
		EnvioCorreoDTO correo = new EnvioCorreoDTO();
		correo.setCorreoDesde("desde@prueba.com");
		correo.setCorreoPara(para);
		correo.setCorreoCC(cc);
		correo.setCorreoCCO(cco);
		correo.setAsunto("Asunto de prueba");
		correo.setMensajeHTML(HTML);
		return correo;
	}

	@BeforeEach
	void iniciar() {
		servidor = EjemploEnvioMail.iniciarServidor();
	}

	@AfterEach
	void detener() {
		servidor.stop();
	}

	/**
	 * Cada direccion recibe una copia en su buzon, y ninguna otra se entrega.
	 */
	private void assertRecibido(String... direcciones) throws Exception {
		// GreenMail stores one copy per recipient, so the total must equal the number of
		// addresses; each inbox must then hold exactly one, which also rules out a duplicate to
		// the same person.
		assertEquals(direcciones.length, servidor.getReceivedMessages().length);
		for (String direccion : direcciones) {
			assertEquals(1, servidor.getManagers().getImapHostManager().getInbox(
					servidor.getUserManager().getUserByEmail(direccion)).getMessageCount());
		}
	}

	@Test
	void enviaATodosConAdjuntosEnOrden() throws Exception {
		EnvioCorreoDTO correo = correo(new String[] { "ana@a.test", "beto@b.test" },
				new String[] { "carla@c.test" }, new String[] { "dario@d.test" });
		Map<String, byte[]> adjuntos = new LinkedHashMap<>();
		adjuntos.put("zeta.txt", "linea 1\nlinea 2\n".getBytes(UTF_8));
		// Bytes such as 0xFF, CR and LF check that attachments arrive byte for byte.
		adjuntos.put("alfa.bin", new byte[] { 0, (byte) 0xFF, '\r', '\n', 7 });
		correo.setAdjuntos(adjuntos);

		EnvioMailFactory.getInstancia().envioMail(correo);

		// Four copies go out although only To and Cc appear as headers: the Bcc recipient gets a
		// copy but no Bcc header is written.
		assertRecibido("ana@a.test", "beto@b.test", "carla@c.test", "dario@d.test");
		MimeMessage recibido = servidor.getReceivedMessages()[0];
		assertEquals("ana@a.test, beto@b.test", recibido.getHeader("To", ", "));
		assertEquals("carla@c.test", recibido.getHeader("Cc", ", "));
		assertNull(recibido.getHeader("Bcc"));
		assertEquals("Asunto de prueba", recibido.getSubject());

		Multipart partes = (Multipart) recibido.getContent();
		// One HTML part followed by one part per attachment in the map's insertion order, zeta.txt
		// before alfa.bin, not sorted by name.
		assertEquals(3, partes.getCount());
		assertTrue(partes.getBodyPart(0).isMimeType("text/html"));
		assertEquals(HTML, partes.getBodyPart(0).getContent());
		int i = 1;
		for (Map.Entry<String, byte[]> adjunto : adjuntos.entrySet()) {
			BodyPart parte = partes.getBodyPart(i++);
			assertEquals(adjunto.getKey(), parte.getFileName());
			assertArrayEquals(adjunto.getValue(), parte.getInputStream().readAllBytes());
		}
	}

	@Test
	void sinCopiasEnviaSoloALosDestinatarios() throws Exception {
		EnvioMailFactory.getInstancia().envioMail(
				correo(new String[] { "ana@a.test", "beto@b.test" }, null, null));

		assertRecibido("ana@a.test", "beto@b.test");
		// With null Cc and Bcc no Cc header is written.
		assertNull(servidor.getReceivedMessages()[0].getHeader("Cc"));
	}

	@Test
	void direccionIncorrectaNoEnviaNada() {
		// One malformed address among valid ones fails the whole send with the incorrect-address
		// message wrapping an AddressException, and even the valid recipient gets nothing.
		EnvioMailException error = assertThrows(EnvioMailException.class,
				() -> EnvioMailFactory.getInstancia().envioMail(
						correo(new String[] { "ana@a.test", "no es correo" }, null, null)));

		assertEquals(MailMessages.getInstancia().getString(
				"mensajeria.mensaje.error.direccion.incorrecta"), error.getMessage());
		assertInstanceOf(AddressException.class, error.getCause());
		assertEquals(0, servidor.getReceivedMessages().length);
	}

	@Test
	void sinServidorFallaLaCreacion() {
		// With the server stopped the connection cannot be made, and the factory reports it with
		// the same creation message used for authentication failures.
		servidor.stop();

		EnvioMailException error = assertThrows(EnvioMailException.class,
				() -> EnvioMailFactory.getInstancia().envioMail(
						correo(new String[] { "ana@a.test" }, null, null)));

		assertEquals(MailMessages.getInstancia().getString(
				"mensajeria.mensaje.error.mensaje.creacion"), error.getMessage());
	}

	@Test
	void registraLogErrorEnElLoggerDelApi() {
		// Each log line carries the nombre.api value between " " and " - ", the marker searched
		// for below.
		String logger = " " + MailMessages.getInstancia().getString("nombre.api") + " - ";
		PrintStream original = System.err;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// The logger writes to System.err, so it is redirected to a buffer and restored in finally
		// before the assertions run.
		System.setErr(new PrintStream(salida, true));
		try {
			// A null DTO writes no line for this logger.
			EnvioMailFactory.getInstancia().registraLogError(null);
			assertFalse(salida.toString().contains(logger));

			EnvioMailFactory.getInstancia().registraLogError(correo(
					new String[] { "ana@a.test" }, null, new String[] { "dario@d.test" }));
		} finally {
			System.setErr(original);
		}
		String log = salida.toString();
		assertTrue(log.contains(logger + "Envio desde: desde@prueba.com"), log);
		assertTrue(log.contains(logger + "Envio para: [ana@a.test]"), log);
		// Arrays are logged in bracketed list form and a null array as null.
		assertTrue(log.contains(logger + "Envio cc: null"), log);
		assertTrue(log.contains(logger + "Envio cco: [dario@d.test]"), log);
		assertTrue(log.contains(logger + "Asunto correo: Asunto de prueba"), log);
	}
}
