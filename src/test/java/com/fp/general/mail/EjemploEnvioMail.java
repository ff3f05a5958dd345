/*
 * Command-line example that builds an EnvioCorreoDTO from its arguments, starts an in-memory
 * GreenMail SMTP server on the host and port read from the bundle, sends through the factory and
 * prints what the server stored. The tests reuse iniciarServidor so every send talks to the same
 * bundle-configured address. The server is always stopped, and the exit status is 1 when the send
 * throws.
 */
package com.fp.general.mail;

import com.fp.general.mail.dto.EnvioCorreoDTO;
import com.fp.general.mail.exception.EnvioMailException;
import com.fp.general.mail.factory.EnvioMailFactory;
import com.fp.general.mail.resources.MailMessages;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

/**
 * Ejemplo: envia un correo a GreenMail y muestra lo que el servidor recibio.
 * 
 * Argumentos: desde, para, cc, cco (listas separadas por comas, "" o "," para ninguna), asunto,
 * mensaje HTML y las rutas de los adjuntos.
 */
public class EjemploEnvioMail {

	/**
	 * Inicia GreenMail SMTP en la direccion y puerto de MailApplication.properties.
	 */
	static GreenMail iniciarServidor() {
		return iniciarServidor(ServerSetup.PROTOCOL_SMTP);
	}

	/**
	 * Inicia GreenMail con el protocolo dado en la direccion y puerto de
	 * MailApplication.properties.
	 */
	static GreenMail iniciarServidor(String protocolo) {
		MailMessages mensajes = MailMessages.getInstancia();
		// The server is already listening when returned, so every caller must stop it.
		GreenMail servidor = new GreenMail(new ServerSetup(
				mensajes.getInteger("mensajeria.nombre.servidor.puerto"),
				mensajes.getString("mensajeria.nombre.servidor.direccion"),
				protocolo));
		servidor.start();
		return servidor;
	}

	private static String[] lista(String direcciones) {
		// An empty string gives null, meaning none of that kind; "," gives an empty array because
		// split drops trailing empty strings; "a@x,b@y" gives two entries with no trimming, so a
		// space after a comma stays in the address.
		return direcciones.isEmpty() ? null : direcciones.split(",");
	}

	public static void main(String[] args) throws Exception {
		EnvioCorreoDTO correo = new EnvioCorreoDTO();
		correo.setCorreoDesde(args[0]);
		correo.setCorreoPara(lista(args[1]));
		correo.setCorreoCC(lista(args[2]));
		correo.setCorreoCCO(lista(args[3]));
		correo.setAsunto(args[4]);
		correo.setMensajeHTML(args[5]);
		Map<String, byte[]> adjuntos = new LinkedHashMap<>();
		// Arguments from index 6 on are attachment paths, keyed by file name only, so two paths
		// ending in the same name keep just the last; the LinkedHashMap keeps argument order.
		for (int i = 6; i < args.length; i++) {
			Path archivo = Paths.get(args[i]);
			adjuntos.put(archivo.getFileName().toString(), Files.readAllBytes(archivo));
		}
		correo.setAdjuntos(adjuntos);

		GreenMail servidor = iniciarServidor();
		boolean enviado = false;
		try {
			EnvioMailFactory.getInstancia().envioMail(correo);
			enviado = true;

			MimeMessage[] recibidos = servidor.getReceivedMessages();
			System.out.println("Copias entregadas: " + recibidos.length);
			for (String cabecera : new String[] { "From", "To", "Cc", "Subject" }) {
				System.out.println(cabecera + ": " + recibidos[0].getHeader(cabecera, ", "));
			}
			Multipart partes = (Multipart) recibidos[0].getContent();
			for (int i = 0; i < partes.getCount(); i++) {
				BodyPart parte = partes.getBodyPart(i);
				System.out.println("Parte " + (i + 1) + ": " + parte.getContentType() + ", archivo "
						+ parte.getFileName() + ", " + parte.getInputStream().readAllBytes().length
						+ " bytes");
			}
		} catch (EnvioMailException e) {
			System.out.println(e.getMessage());
		} finally {
			servidor.stop();
		}
		// The exit comes after the finally block so the server is stopped first.
		if (!enviado) {
			System.exit(1);
		}
	}
}
