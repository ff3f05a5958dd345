package com.fp.general.mail;

import com.fp.general.mail.dto.EnvioCorreoDTO;
import com.fp.general.mail.exception.EnvioMailException;

import javax.mail.Session;

/**
 * Interfaz Envio Mail donde se definen todos lo metodos para envios de correos
 * 
 * Si se desea realizar una implementacion especial se deberá realizar:
 * - Crear la interfaz con los metodos estandar y los especiales.
 * - Crear una clase Base de implementacion para poder definir 
 * los transversales en base a implementaciones especiales.
 */
public interface EnvioMail{

	/**
	 * Generar envio de mail standard, interviniendo los adjuntos
	 * 
	 * @param correo informacion del correo
	 * @throws EnvioMailException
	 */
	public void envioMail(EnvioCorreoDTO correo)
			throws EnvioMailException;
	
	/**
	 * Obtener Sesion para el envio de mails
	 * 
	 * @return sesion del envio de mails
	 * @throws EnvioMailException
	 */
	public Session getEnvioMailSession() throws EnvioMailException;
	
	/**
	 * Registro LOG de Error.
	 * @param envioCorreo
	 */
	public void registraLogError(EnvioCorreoDTO envioCorreo);
}
