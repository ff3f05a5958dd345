/*
 * Builds and sends a MIME message from an EnvioCorreoDTO. envioMail gets the session from the
 * subclass through getEnvioMailSession, sets subject, sender and TO/CC/BCC addresses, adds an HTML
 * body followed by one part per attachment, and sends it with Transport.send. Every failure is
 * logged and rethrown as EnvioMailException, with a text taken from the MailMessages bundle.
 * registraLogError is separate: it writes the data of a failed mail to the shared logger inherited
 * from EnvioMailLogger, and envioMail does not call it.
 */
package com.fp.general.mail.impl;

import com.fp.general.mail.EnvioMail;
import com.fp.general.mail.dto.EnvioCorreoDTO;
import com.fp.general.mail.exception.EnvioMailException;
import com.fp.general.mail.logger.EnvioMailLogger;
import com.fp.general.mail.resources.MailMessages;

import java.util.Arrays;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Implementacion general para el envio de mails
 * 
 * Se encarga de procesar la informacion enviada para crear el correo
 * 
 */
public abstract class EnvioMailBaseImpl implements EnvioMail, EnvioMailLogger {

	/**
	 * Procesa el envio de mails verificar {@link #getEnvioMailSession()}
	 */
	@Override
	public void envioMail(EnvioCorreoDTO correo) throws EnvioMailException {

		log.info("Ingreso a envio mail");

		try {

			long tiempoInicial = System.currentTimeMillis();

			// The session comes from the subclass, and Transport.send later connects with that
			// session's SMTP properties and authenticator.
			MimeMessage message = new MimeMessage(getEnvioMailSession());

			message.setSubject(correo.getAsunto());

			// InternetAddress parses the text and throws AddressException on a malformed address,
			// which the first catch handles.
			message.setFrom(new InternetAddress(correo.getCorreoDesde()));

			// Destinatarios
			message.addRecipients(Message.RecipientType.TO,
					obtenerDireccionesCorreo(correo.getCorreoPara()));

			// Copiados
			if (correo.getCorreoCC() != null && correo.getCorreoCC().length > 0) {
				// CC and BCC are optional and are skipped when null or empty; TO has no such
				// check, so a null TO array fails with NullPointerException and ends in the
				// Throwable handler.
				message.addRecipients(Message.RecipientType.CC,
						obtenerDireccionesCorreo(correo.getCorreoCC()));
			}

			// Copias ocultas
			if (correo.getCorreoCCO() != null
					&& correo.getCorreoCCO().length > 0) {
				message.addRecipients(Message.RecipientType.BCC,
						obtenerDireccionesCorreo(correo.getCorreoCCO()));
			}

			message.setContent(obtenerDetallesCorreo(correo));

			// Transport.send opens the connection, sends to all recipients and closes it; a
			// rejected recipient raises SendFailedException, which is a MessagingException.
			Transport.send(message);

			long tiempoFinal = System.currentTimeMillis();
			// The elapsed time covers building the message and the SMTP exchange together.
			log.info("Tiempo de envio mail: {}ms", tiempoFinal - tiempoInicial);

		} catch (AddressException e) {

			log.info(e.getMessage(), e);

			// AddressException is a subclass of MessagingException, so it must be caught before it
			// to get the specific wrong-address text.
			throw new EnvioMailException(MailMessages.getInstancia()
					.getString("mensajeria.mensaje.error.direccion.incorrecta"), e);

		} catch (MessagingException e) {

			log.info(e.getMessage(), e);

			throw new EnvioMailException(MailMessages.getInstancia()
					.getString("mensajeria.mensaje.error.mensaje.creacion"), e);

		}catch (Throwable e) {
			
			log.info(e.getMessage(), e);
			
			// Any other error, such as a null field or a runtime failure, is reported with the
			// same creation text as MessagingException.
			throw new EnvioMailException(MailMessages.getInstancia()
					.getString("mensajeria.mensaje.error.mensaje.creacion"), e);
		}
	}

	/**
	 * Obtiene las direcciones de la informacion recibida.
	 * 
	 * @param direcciones correos.
	 * 
	 * @return direcciones correos
	 * 
	 * @throws AddressException
	 */
	private InternetAddress[] obtenerDireccionesCorreo(String[] direcciones)
			throws AddressException {

		// The result keeps the length and order of the input; an empty array gives an empty
		// result, and the first bad address stops the loop.
		InternetAddress[] direccionesCorreo = new InternetAddress[direcciones.length];
		int i = 0;

		for (String direccionCorreo : direcciones) {

			direccionesCorreo[i] = new InternetAddress(direccionCorreo);
			i++;
		}

		return direccionesCorreo;
	}

	/**
	 * Obtiene los detalles del mensaje
	 * 
	 * @param correo informacion
	 * 
	 * @return informacion detalle
	 * 
	 * @throws MessagingException
	 */
	private Multipart obtenerDetallesCorreo(EnvioCorreoDTO correo)
			throws MessagingException {

		// The HTML part always goes first, and attachments follow in the map's iteration order.
		Multipart multipart = new MimeMultipart();
		MimeBodyPart contenidoHTML = new MimeBodyPart();

		contenidoHTML.setContent(correo.getMensajeHTML(), MailMessages
				.getInstancia().getString("mensajeria.tipo.contenido.html"));

		multipart.addBodyPart(contenidoHTML);

		// Adjuntos
		if (correo.getAdjuntos() != null && !correo.getAdjuntos().isEmpty()) {

			for (Map.Entry<String, byte[]> entradaAdjunto : correo.getAdjuntos()
					.entrySet()) {

				MimeBodyPart adjuntoCorreo = new MimeBodyPart();
				// The map key becomes the attachment file name and the value its raw bytes; every
				// attachment gets the same content type from the bundle.
				adjuntoCorreo.setFileName(entradaAdjunto.getKey());

				adjuntoCorreo.setDataHandler(new DataHandler(new ByteArrayDataSource(
						entradaAdjunto.getValue(), MailMessages.getInstancia().getString(
								"mensajeria.tipo.contenido.general"))));
				// base64 keeps the bytes exact: sent as 7bit, LF line ends would arrive as CRLF.
				adjuntoCorreo.setHeader("Content-Transfer-Encoding", "base64");

				multipart.addBodyPart(adjuntoCorreo);
			}
		}

		return multipart;
	}

	/**
	 * Registra LOG de error de envio mail.
	 * 
	 * @param envioCorreo
	 */
	public void registraLogError(EnvioCorreoDTO envioCorreo) {

		// A null DTO logs nothing; null recipient arrays print as "null" through Arrays.toString.
		if (envioCorreo != null) {

			log.error("Error al enviar el mail");
			log.error("Datos de mail fallido");
			log.error("-------------------");
			log.error("Envio desde: {}", envioCorreo.getCorreoDesde());
			log.error("Envio para: {}", Arrays.toString(envioCorreo.getCorreoPara()));
			log.error("Envio cc: {}", Arrays.toString(envioCorreo.getCorreoCC()));
			log.error("Envio cco: {}", Arrays.toString(envioCorreo.getCorreoCCO()));
			log.error("Asunto correo: {}", envioCorreo.getAsunto());
			log.error("-------------------");
		}

	}

}
