package branodor;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
	Clase repositorio para la informacion de un unico robot enemigo
    Sobre ella se anota las diferentes posiciones de un robot enemigo, y sobre esto se 
    calculan informaciones complejas, como la direccion o velocidad.

*/
public class InfoRobot
{
	// Tipos de movimiento
    public static final int MOVIMIENTO_LINEAL = 0;
    public static final int MOVIMIENTO_CIRCULAR = 1;
    public static final int MOVIMIENTO_INDETERMINADO = 2;

    // Numero de datos guardados de cada magnitud, necesarios para considerar el tipo de movimiento
    private static final int DATOS_MAXIMOS_GUARDADOS = 2;
    // Diferencia de tiempo maxima entre dos detecciones para determinar el movimiento enemigo, 
    // si rebasa se considera que este en movimiento indeterminado
    private static final int DATOS_UMBRAL_TIEMPO = 1;

	/**
	 * Index 0 holds the newest scan and index 1 the one before it. All four arrays use the same
	 * index for the same scan.
	 */
	public double[] x = new double[DATOS_MAXIMOS_GUARDADOS];
    public double[] y = new double[DATOS_MAXIMOS_GUARDADOS];
    public long[] t = new long[DATOS_MAXIMOS_GUARDADOS];
    public double[] orientacion = new double[DATOS_MAXIMOS_GUARDADOS];
    public String nombre;

    // Cantidad de datos ya guardados. Cuando este numero es menor al maximo, no se realizan
    // ciertos calculos (p.ej., el del movimiento del enemigo)
    private int datosGuardados = 0;

    /*
        Ajusta la informacion de un robot a partir de un evento de escaneo.

        ev: Evento de escaneo (por ejemplo, onScannedRobot) a partir del cual se obtendra la infomacion sobre el robot enemigo
        tiempo, x_yo, y_yo, direccion_yo: Datos de la posicion del robot
    */
    public void actualizar(ScannedRobotEvent ev, long tiempo, double x_yo, double y_yo, double direccion_yo)
    {
        nombre = ev.getName();

        // Desplazamos los datos desde el mas reciente al mas antiguo
        for (int i = DATOS_MAXIMOS_GUARDADOS - 1; i > 0; i--)
        {
            // Copying from the top index down moves each older value before it can be overwritten.
            // With two slots, only slot 1 takes slot 0.
            x[i] = x[i - 1];
            y[i] = y[i - 1];
            t[i] = t[i - 1];
            orientacion[i] = orientacion[i - 1];
        }

        // Calculamos y anotamos la posicion real del enemigo
        double distanciaRobot = ev.getDistance();
        double anguloRobot = Utils.normalRelativeAngle(direccion_yo + ev.getBearingRadians());
        // Robocode angles start at north and grow clockwise, so x uses the sine and y the cosine.
        x[0] = x_yo + distanciaRobot * Math.sin(anguloRobot);
        y[0] = y_yo + distanciaRobot * Math.cos(anguloRobot);
        t[0] = tiempo;
        orientacion[0] = ev.getHeadingRadians();

        if (datosGuardados < DATOS_MAXIMOS_GUARDADOS) datosGuardados++;
    }

    /*
        Devuelve el tipo de movimiento del robot enemigo (de acuerdo a las dos primeras constantes)
        La unica forma de averiguarlo es si hubo dos detecciones en turnos consecutivos, y luego se mira
        si la orientacion del enemigo cambio.
        
        Si paso mucho tiempo (DATOS_UMBRAL_TIEMPO) entre las dos ultimas detecciones, entonces la informacion se considera anticuada
        y se asume como nula la informacion sobre la orientacion del robot, por lo que el robot se considera en movimiento indeterminado.
    */
    public int tipoMovimiento()
    {
        // The first scan of a robot always yields indeterminate. So does any pair of scans more
        // than one turn apart.
        if (datosGuardados < DATOS_MAXIMOS_GUARDADOS
            || (Math.abs(t[0] - t[1]) > DATOS_UMBRAL_TIEMPO)) return MOVIMIENTO_INDETERMINADO;

        // Headings are compared exactly, so any change at all, however small, counts as circular.
        if (orientacion[0] == orientacion[1]) return MOVIMIENTO_LINEAL;
        else return MOVIMIENTO_CIRCULAR;
    }
}
