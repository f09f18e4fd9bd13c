/*
 * Holds a status and a message that only toString reads.
 */
package com.calladex.enjoybooks.web;

/**
 * Respuesta de la API REST: un estado y su mensaje. Gson la rellena desde el cuerpo de error del
 * servidor, y tratarErrores la construye para los errores locales.
 */
public class RespuestaApi {

    private int estado;
    private String mensaje;

    public RespuestaApi(int estado, String mensaje) {
        this.estado = estado;
        this.mensaje = mensaje;
    }

    @Override
    public String toString() {
        // Prints the error as the sync logs it: estado 401 with mensaje api_token no valido gives
        // (401): api_token no valido.
        return "(" + estado + "): " + mensaje;
    }
}
